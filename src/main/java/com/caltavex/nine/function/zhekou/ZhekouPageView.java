/*
 * Root view of the page: a navigation bar at the top, a ZhekouViewPager below it holding the
 * adapter's list views, a floating scroll-to-top button in the bottom-right corner, and a waiting
 * view shown on request. When a page is selected, showing it is delayed: each selection cancels
 * the pending run and schedules a new one 300 ms later, and run shows the current page's view
 * while hiding the others. The scroll-to-top button appears only when the current page asks for
 * it, and clicking it scrolls that page and hides the button again.
 */
package com.caltavex.nine.function.zhekou;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.caltavex.nine.widget.topmenu.TopMenuBar;
import com.caltavex.nine.widget.waiting.WaitingView;

public class ZhekouPageView extends TTSRelativeLayout implements TopMenuBar.Listener,
        ViewPager.OnPageChangeListener, Runnable, View.OnClickListener {

    private NavigationBar mNavigationBar = null;
    private ZhekouViewPager mViewPager = null;
    private ZhekouViewPagerAdapter mViewPagerAdapter = null;

    //scroll to top button
    private TTSImageView mScrollToTop = null;

    // waiting view
    private WaitingView mWaitingView = null;

    private String mPageTag = null;
    private int mPageId = 0;

    public ZhekouPageView(Context context, String pageTag, int pageId) {
        super(context);

        mPageTag = pageTag;
        mPageId = pageId;

        // Height is the screen minus px(88). For a 1280 px screen that is 1192 px, and the pager
        // below the px(88) navigation bar is 1280 - 176 = 1104 px tall, which fills the rest.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(88));
        this.setLayoutParams(lp);

        // Create navigation bar
        createNavigationBar();

        // view pager
        createViewPager();

        // create scroll to top button
        createScrollToTop();

        // Create waiting view
        createWaitingView();
    }

    /* Navigation bar related function */
    private void createNavigationBar() {
        // navigation bar
        mNavigationBar = new NavigationBar(this.getContext());
        mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
        mNavigationBar.setTitle("折扣");
        this.addView(mNavigationBar);
    }

    private void createViewPager() {
        mViewPager = new ZhekouViewPager(this.getContext());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setBackgroundColor(Color.parseColor("#f5f5f5"));
        this.addView(mViewPager);

        // The tag and id are passed on so the list views the adapter creates know which page they
        // belong to.
        mViewPagerAdapter = new ZhekouViewPagerAdapter(this.getContext(), mPageTag, mPageId);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(0);

        // set pager info
        mViewPagerAdapter.setInfo(new Object());
    }

    private void createScrollToTop(){
        mScrollToTop = new TTSImageView(getContext());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.px(62),PxTools.px(62));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.bottomMargin = PxTools.px(40);
        lp.rightMargin = PxTools.px(35);
        mScrollToTop.setLayoutParams(lp);
        mScrollToTop.setOnClickListener(this);
        // The button starts hidden, and its image is loaded by display() before it is ever shown.
        mScrollToTop.setVisibility(GONE);

        TTSImageLoadInfo info = new TTSImageLoadInfo();
        info.setResourceInfo(R.drawable.scroll_to_top_button, false);
        mScrollToTop.setInfo(info);
        mScrollToTop.display();

        this.addView(mScrollToTop);
    }

    private void createWaitingView() {
        mWaitingView = new WaitingView(this.getContext());
    }

    public void displayWaitingView(boolean display) {
        if (display) {
            // The waiting view is not added in createWaitingView; it is handed this view when it
            // is displayed.
            mWaitingView.display(this);
        } else {
            mWaitingView.hide();
        }
    }

    @Override
    public void onFirstDisplay() {
    }

    public void setGestureAvailable(boolean available) {
        mViewPager.setGestureAvailable(available);
    }

    @Override
    public void onTopMenuBarItemSelected(int index) {
        // Keeps the pager in step with a top menu selection.
        mViewPager.setCurrentItem(index);
    }

    /* override from OnPageChangeListener */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Cancels any pending show before scheduling a new one. For example, selecting page 0 and
        // then page 1 within 300 ms gives a single run that shows page 1.
        this.removeCallbacks(this);
        this.postDelayed(this, 300);
    }

    @Override
    public void run() {
        // Reads the pager's current item when the delayed run fires, not the position that was
        // selected.
        mViewPagerAdapter.displayView(mViewPager.getCurrentItem());
    }

    public void scrollToTop(){
        mViewPagerAdapter.scrollToTop(mViewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        if(v == mScrollToTop){
            scrollToTop();
            // The hide is posted, so it runs in a later message after this click handler returns.
            post(new Runnable(){
                @Override
                public void run() {
                    mScrollToTop.setVisibility(GONE);
                }
            });
        }
    }

    public void displayScrollToTopButton(boolean display,int index){
        // A request from a page that is not currently selected is ignored.
        if(index == mViewPager.getCurrentItem()){
            if(display){
                mScrollToTop.setVisibility(VISIBLE);
            }else{
                mScrollToTop.setVisibility(GONE);
            }
        }
    }
}
