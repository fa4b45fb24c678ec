/*
 * Lays out the topic screen: a NavigationBar at the top and a ZhuantiListView below it, offset by
 * the px(88) bar height, with a WaitingView that is created here but shown only on request.
 * setInfo expects a BannerInfo and passes it on so the list can read the topic id. It also uses
 * the BannerInfo title until setTitle replaces it with the one from the network reply. Back
 * presses on the bar go to PageManager.back.
 */
package com.caltavex.nine.function.zhuanti;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.banner.info.BannerInfo;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.caltavex.nine.widget.waiting.WaitingView;

public class ZhuantiPageView extends TTSRelativeLayout implements NavigationBar.OnBackClickListener {

    private NavigationBar mNavigationBar = null;
    private WaitingView mWaitingView = null;
    private ZhuantiListView mListView = null;

    private String mPageTag = null;
    private int mPageId = 0;

    public ZhuantiPageView(Context context, String pageTag, int pageId) {
        super(context);
        mPageTag = pageTag;
        mPageId = pageId;

        // Height is the screen height less px(88), the same amount by which the list view is
        // pushed down to clear the navigation bar.
        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(88));
        setLayoutParams(l);

        createNavigationBar();
        createListView();
        createWaitingView();
    }

    @Override
    public void onFirstDisplay() {

    }

    @Override
    public void setInfo(Object info) {
        if (info != null) {
            super.setInfo(info);

            mListView.setInfo(info);
            mNavigationBar.setTitle(((BannerInfo)info).title);
        }
    }

    public void setTitle(String title) {
        // A null title is ignored, so a reply without one keeps the title taken from the
        // BannerInfo.
        if (title != null) {
            mNavigationBar.setTitle(title);
        }
    }

    private void createNavigationBar() {
        mNavigationBar = new NavigationBar(getContext());
        mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
        mNavigationBar.setBackResourceId(R.drawable.back_icon);
        mNavigationBar.setOnBackClickListener(this);
        addView(mNavigationBar);
    }

    private void createListView() {
        // The fixed "zhuanti" name and -1000 id become part of the adapter's row cache keys.
        mListView = new ZhuantiListView(getContext(), mPageTag, mPageId, "zhuanti", -1000);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
        l.topMargin = PxTools.px(88);
        mListView.setLayoutParams(l);
        addView(mListView);
    }

    private void createWaitingView() {
        mWaitingView = new WaitingView(getContext());
    }

    public void displayWaitingView(boolean flag) {
        if(flag) {
            mWaitingView.display(this);
        } else {
            mWaitingView.hide();
        }
    }

    @Override
    public void onNavigationBackClick(View view) {
        PageManager.getInstance().back();
    }
}
