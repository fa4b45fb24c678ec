/*
 * Activity-level page for one topic: it builds a ZhuantiPageView, passes it the BannerInfo decoded
 * from the "BannerInfo" intent extra, and forwards lifecycle events to display, hide and destroy
 * it. Messages from PageManager can turn the waiting indicator on or off, or set the navigation
 * title.
 */
package com.caltavex.nine.function.zhuanti;

import android.content.Intent;
import android.os.Bundle;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.widget.banner.info.BannerInfo;

import java.util.HashMap;

public class ZhuantiPage extends Page {

    private ZhuantiPageView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new ZhuantiPageView(this, getPageTag(), getPageId());
        setContentView(mView);

        Intent it = getIntent();
        // getExtras() is used directly, so the page expects to be started with an extras bundle;
        // only the JSON string may be absent.
        String bannerJson = it.getExtras().getString("BannerInfo");
        if (bannerJson != null) {
            BannerInfo b = BannerInfo.createFromJsonString(bannerJson);
            mView.setInfo(b);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.display();
    }

    @Override
    public void onPause() {
        super.onPause();
        mView.hide();
    }

    @Override
    public void onBackPressed() {
        PageManager.getInstance().back();
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        if (params != null) {
            // A map holding both keys acts only on displayWaitingView; the title is read only when
            // that key is missing.
            if (params.containsKey("displayWaitingView")) {
                boolean display = (Boolean) params.get("displayWaitingView");
                if (mView != null) {
                    mView.displayWaitingView(display);
                }
            } else if (params.containsKey("title")) {
                String title = (String) params.get("title");
                if (mView != null) {
                    mView.setTitle(title);
                }
            }
        }
    }

}
