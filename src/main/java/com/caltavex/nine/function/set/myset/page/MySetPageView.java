/*
 * Builds the settings screen in code as a vertical stack inside a RelativeLayout: a navigation
 * bar, the message switch row, a note line, a divider, the clear-cache row, another divider, the
 * about row, and a logout button. The button exists only if a user was logged in when the view was
 * built. Each child is placed BELOW the child added just before it, using its id. Clicks on the
 * rows and on the button all arrive in onClick, which chooses the action by comparing the clicked
 * view with the fields.
 */
package com.caltavex.nine.function.set.myset.page;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavex.nine.R;
import com.caltavex.nine.function.set.myset.view.MessageSetView;
import com.caltavex.nine.function.set.myset.view.SetItemView;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.image.ImageManager;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;

import java.util.HashMap;

public class MySetPageView extends TTSRelativeLayout implements View.OnClickListener , NavigationBar.OnBackClickListener{
    private NavigationBar mNavigationBar = null;
    /**
     * Running id counter. Each child's BELOW rule reads the current value, which is the id of the
     * child added just before, and only then does the child take ++mViewID. Trace: nav bar 1001,
     * message row 1002 below 1001, note 1003, divider 1004, clear cache 1005, divider 1006, about
     * 1007, logout 1008 below 1007.
     */
    private int mViewID = 1000;
    private MessageSetView mMessageSetView = null;
    private SetItemView mClearCacheView = null;
    private SetItemView mSoftUpdateView = null;
    private SetItemView mAbooutUsView = null;

    /**
     * Stays null when no user is logged in at construction, so the logout branch in onClick then
     * never matches.
     */
    private Button mLogoutBtn = null;

    public MySetPageView(Context context) {
        super(context);

        mNavigationBar = new NavigationBar(getContext());
        mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
        mNavigationBar.setBackResourceId(R.drawable.back_icon);
        mNavigationBar.setOnBackClickListener(this);
        mNavigationBar.setTitle("设置");
        mNavigationBar.setId(++mViewID);
        addView(mNavigationBar);

        setBackgroundColor(Color.parseColor("#f2f2f2"));

        mMessageSetView = new MessageSetView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.px(90));
        // mViewID still holds the nav bar's id here, because this row's increment happens only in
        // setId below. Swapping the two lines would make the rule point at the row's own id.
        params.addRule(RelativeLayout.BELOW, mViewID);
        params.topMargin = PxTools.px(30);
        mMessageSetView.setLayoutParams(params);
        mMessageSetView.setId(++mViewID);
        addView(mMessageSetView);
        mNavigationBar.setOnBackClickListener(this);


        TextView mNoteTV = new TextView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = PxTools.px(20);
        params.topMargin = PxTools.px(16);
        params.addRule(RelativeLayout.BELOW, mViewID);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mNoteTV.setLayoutParams(params);
        mNoteTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
        mNoteTV.setIncludeFontPadding(false);
        mNoteTV.setTextColor(Color.parseColor("#919191"));
        mNoteTV.setSingleLine(true);
        mNoteTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mNoteTV.setId(++mViewID);
        mNoteTV.setText("关闭后将无法接受到系统发送的消息");
        addView(mNoteTV);

        View view = new View(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.BELOW, mViewID);
        params.topMargin = PxTools.px(30) + PxTools.px(88);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#c4c4c4"));
        view.setId(++mViewID);
        addView(view);

        mClearCacheView = new SetItemView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.px(89));
        params.addRule(RelativeLayout.BELOW, mViewID);
        mClearCacheView.setLayoutParams(params);
        mClearCacheView.setId(++mViewID);
        // The second argument becomes the left margin of this row's bottom divider: 0 here, while
        // the about row passes -1.
        mClearCacheView.setInfo("清除缓存", 0);
        mClearCacheView.setOnClickListener(this);
        addView(mClearCacheView);

        view = new View(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.BELOW, mViewID);
        params.topMargin = PxTools.px(30);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#c4c4c4"));
        view.setId(++mViewID);
        addView(view);

        mAbooutUsView = new SetItemView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.px(89));
        params.addRule(RelativeLayout.BELOW, mViewID);
        mAbooutUsView.setLayoutParams(params);
        mAbooutUsView.setId(++mViewID);
        mAbooutUsView.setInfo("关于我们", -1);
        mAbooutUsView.setOnClickListener(this);
        addView(mAbooutUsView);

        // Login state is read only once, at construction. If it changes while the view is alive,
        // the button is neither added nor removed.
        if (ConfigManager.getInstance().isUserLoginNow()) {
            mLogoutBtn = new Button(context);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxTools.px(90));
            params.addRule(RelativeLayout.BELOW, mViewID);
            params.topMargin = PxTools.px(40);
            params.leftMargin = PxTools.px(20);
            params.rightMargin = PxTools.px(20);
            mLogoutBtn.setLayoutParams(params);
            mLogoutBtn.setId(++mViewID);
            mLogoutBtn.setLayoutParams(params);
            mLogoutBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
            mLogoutBtn.setIncludeFontPadding(false);
            mLogoutBtn.setTextColor(Color.WHITE);
            mLogoutBtn.setSingleLine(true);
            mLogoutBtn.setGravity(Gravity.CENTER);
            mLogoutBtn.setOnClickListener(this);
            mLogoutBtn.setBackgroundResource(R.drawable.app_btn_bg);
            mLogoutBtn.setText("退出登录");
            addView(mLogoutBtn);
        }

    }

    @Override
    public void onNavigationBackClick(View v) {
        // The navigation bar's back arrow goes through the same PageManager.back() call as the
        // hardware back key in MySetPage.
        PageManager.getInstance().back();
    }

    @Override
    public void onClick(View v) {
        if (v == mLogoutBtn){
            //退出登录，
            ConfigManager.getInstance().setUserId(null);
            ConfigManager.getInstance().setUserName(null);
            ConfigManager.getInstance().setUserHeadUrl(null);
            ConfigManager.getInstance().setUserSex(null);
            //返回到我的首页
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UpdateUserLoginState",true);
            PageManager.getInstance().sendMessage("MyPage",0,params);
            PageManager.getInstance().back();
        }else if (v == mClearCacheView){
            //清除缓存
            ImageManager.getInstance().clearMemoryCache();
            Toast.makeText(getContext(),"缓存清除完成~~",Toast.LENGTH_SHORT).show();
        }else if(v == mSoftUpdateView){

        }else if (v == mAbooutUsView){
            // Opens the about page with false and no parameters; this page stays in place
            // underneath, since back() is not called.
            PageManager.getInstance().displayPage("AboutUsPage",false,null);
        }
    }


}
