/*
 * Lays out the user page as a column: navigation bar, a header with the login state, dividers,
 * then cart, order, feedback and settings rows. Each child takes the next id from mViewID and is
 * placed with a BELOW rule on the id added just before it, so the add order fixes the vertical
 * order. Header buttons lead to the register or login page, or log out by clearing stored user
 * fields. Row taps log a statistics event and open a page; the cart and order rows pass a web
 * address and title in a Bundle.
 */
package com.caltavex.nine.function.set.my.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.function.set.my.taobaom.CartAndOrderPageInfo;
import com.caltavex.nine.function.set.my.view.MyHeadView;
import com.caltavex.nine.function.set.my.view.MySetItemView;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;

public class MyPageView extends TTSRelativeLayout implements MyHeadView.BtnClickedListener, OnClickListener {
    private MyHeadView mHeadView = null;
    private NavigationBar mNavigationBar = null;
    private int mViewID = 1000;//next id for child views
    //cart entry
    private MySetItemView mCartView = null;
    //order entry
    private MySetItemView mOrderView = null;
    //feedback entry
    private MySetItemView feedBackView = null;
    //settings entry
    private MySetItemView mSetView = null;
    //taobao seller entry
    private MySetItemView mTaoBaoSalerView = null;


    public MyPageView(Context context) {
        super(context);
        // Height is SCREEN_HEIGHT minus px(88), not the full screen.
        LayoutParams pageViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(88));
        setLayoutParams(pageViewLayoutParams);

        mNavigationBar = new NavigationBar(getContext());
        mNavigationBar.setBgResourceId(R.drawable.navigation_bg);//title background
        mNavigationBar.setTitle("我的");//title's text
        mNavigationBar.setId(++mViewID);
        addView(mNavigationBar);//add navigationBar
        setBackgroundColor(Color.parseColor("#f5f5f5"));

        mHeadView = new MyHeadView(context);
        LayoutParams myheadViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(199));
        myheadViewLayoutParams.addRule(RelativeLayout.BELOW ,mNavigationBar.getId());//below in navigation
        mHeadView.setLayoutParams(myheadViewLayoutParams);//set myheadview params
        mHeadView.setBackgroundResource(R.drawable.my_head_bg);//myhead background
        mHeadView.setBtnClickedListener(this);//button for clicking
        // Called here so the header shows the stored login state as soon as the view exists; later
        // changes arrive through updateLoginState or logout.
        mHeadView.updateUserInfo();//show current login state
        mHeadView.setId(++mViewID);
        addView(mHeadView);//add myheadview

        View firstDividerView = new View(context);
        LayoutParams firstDividerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        firstDividerViewLayoutParams.addRule(RelativeLayout.BELOW, mHeadView.getId());//gravity:below in mheadview
        firstDividerView.setLayoutParams(firstDividerViewLayoutParams);
        firstDividerView.setBackgroundColor(Color.parseColor("#c4c4c4"));//line gray
        firstDividerView.setId(++mViewID);
        addView(firstDividerView);//add_View

        //seconddivideview
        View secondLine = new View(context);
        // The second line sits px(30) below the first divider (id 1003, the current mViewID),
        // leaving a band of the page background between the header and the rows.
        LayoutParams secondLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // the layoutparmas of below 
        secondLineLayoutParams.addRule(RelativeLayout.BELOW, mViewID);
        secondLineLayoutParams.topMargin = PxTools.px(30);
        secondLine.setLayoutParams(secondLineLayoutParams);
        secondLine.setBackgroundColor(Color.parseColor("#c4c4c4"));
        secondLine.setId(++mViewID);
        addView(secondLine);
        
     //cart
        mCartView = new MySetItemView(context);
        LayoutParams cartViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
        // The rule must read mViewID before the setId below increments it; swapping the two lines
        // would make the row try to sit below itself.
        cartViewLayoutParams.addRule(RelativeLayout.BELOW,  mViewID);
        mCartView.setLayoutParams(cartViewLayoutParams);
        mCartView.setId(++mViewID);
        mCartView.setInfo(R.drawable.my_cart_img, "我的购物车");
        mCartView.setOnClickListener(this);
        addView(mCartView);
//orders
        mOrderView = new MySetItemView(context);
        LayoutParams mOrderViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
        // Places the row below the cart row, id 1005.
        mOrderViewLayoutParams.addRule(RelativeLayout.BELOW, mViewID);
        mOrderView.setLayoutParams(mOrderViewLayoutParams);
        mOrderView.setId(++mViewID);
        
        mOrderView.setInfo(R.drawable.my_order_img, "我的订单");
        mOrderView.setOnClickListener(this);
        addView(mOrderView);

      //feedback
        feedBackView = new MySetItemView(context);;
        LayoutParams mFeedBackLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
        // Places the row below the order row, id 1006.
        mFeedBackLayoutParams.addRule(RelativeLayout.BELOW, mViewID);

        feedBackView.setLayoutParams(mFeedBackLayoutParams);
        feedBackView.setId(++mViewID);
        feedBackView.setInfo(R.drawable.my_addvise_img, "意见反馈");
        feedBackView.setOnClickListener(this);
        addView(feedBackView);



      //settings
        mSetView = new MySetItemView(context);
        LayoutParams mSetViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
        // Places the row below the feedback row, id 1007.
        mSetViewLayoutParams.addRule(RelativeLayout.BELOW, mViewID);
        mSetView.setLayoutParams(mSetViewLayoutParams);
        mSetView.setId(++mViewID);
        mSetView.setInfo(R.drawable.my_set_img, "设置");
        mSetView.setOnClickListener(this);
        addView(mSetView);


        //third divider
        View threeDivider = new View(context);
        LayoutParams threelineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // the layoutparmas of below
        threelineParams.addRule(RelativeLayout.BELOW, mViewID);
        threelineParams.topMargin = PxTools.px(30);
        threeDivider.setLayoutParams(threelineParams);
        threeDivider.setBackgroundColor(Color.parseColor("#c4c4c4"));
        threeDivider.setId(++mViewID);


//       taobao seller
        mTaoBaoSalerView = new MySetItemView(context);
        LayoutParams taoBaoSalerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
        taoBaoSalerLayoutParams.addRule(RelativeLayout.BELOW, mViewID);
        mTaoBaoSalerView.setLayoutParams(taoBaoSalerLayoutParams);
        mTaoBaoSalerView.setId(++mViewID);
        mTaoBaoSalerView.setInfo(R.drawable.my_taobao_saler_img, "我是淘宝卖家，我要入驻");



    }
    /**
     * Redraws the header from stored user data; MyPage calls this when it receives
     * UpdateUserLoginState set to true.
     */
    public void updateLoginState() {
        mHeadView.updateUserInfo();
    }
    @Override
    public void onRegisterBtnClickedListener() {
        // The register page opens without a Bundle, and unlike login no statistics event is logged
        // for this button.
        PageManager.getInstance().displayPage("RegisterPage", false, null);
    }

    @Override
    public void onLoginBtnClickedListener() {//login
        // The event is logged before the login page opens.
        StatisticsManager.getInstance().addStatistics("V1_0_0_wd_login_click", null, false);
        PageManager.getInstance().displayPage("LoginPage", false, null);
    }

    @Override
    public void onLogoutBtnClickedListener() {
        // Logout is local: it clears the stored id, name, head URL and sex in ConfigManager and
        // redraws the header, with no network call here.
        ConfigManager.getInstance().setUserId(null);
        ConfigManager.getInstance().setUserName(null);
        ConfigManager.getInstance().setUserHeadUrl(null);
        ConfigManager.getInstance().setUserSex(null);
        mHeadView.updateUserInfo();
    }

    @Override
    public void onClick(View view) {
    	// Rows are matched by reference, and taps from any other view fall through without effect.
    	if( view == mSetView){
    		StatisticsManager.getInstance().addStatistics("V1_0_0_wd_setting_click", null, false);
    		PageManager.getInstance().displayPage("MySetPage", false, null);
    	}else if (view == feedBackView){
            StatisticsManager.getInstance().addStatistics("V1_0_0_wd_feedback_click", null, false);
    		PageManager.getInstance().displayPage("FeedBackPage", false, null);

    	}else if(view == mCartView){
            StatisticsManager.getInstance().addStatistics("V1_0_0_wd_cart_click", null, false);
            // The target page gets a CartAndOrderPageInfo under the key "browserInfo", carrying
            // the cart web address and the row's title.
            Bundle bundle = new Bundle();
            CartAndOrderPageInfo pageInfo = new CartAndOrderPageInfo();
            pageInfo.url = "http://h5.m.taobao.com/awp/base/bag.htm";
            pageInfo.title = "我的购物车";
            bundle.putParcelable("browserInfo", pageInfo);
            PageManager.getInstance().displayPage("CartAndOrderPage", false, bundle);
        }else  if(view == mOrderView){
            StatisticsManager.getInstance().addStatistics("V1_0_0_wd_order_click", null, false);
            // Same hand-off as the cart branch, with the order address and title.
            Bundle bundle = new Bundle();
            CartAndOrderPageInfo pageInfo = new CartAndOrderPageInfo();
            pageInfo.url = "http://h5.m.taobao.com/awp/mtb/mtb.htm";
            pageInfo.title = "我的订单";
            bundle.putParcelable("browserInfo", pageInfo);
            PageManager.getInstance().displayPage("CartAndOrderPage", false, bundle);
        }
    }
}
