/*
 * Page for this screen, built by the static createPage factory. The factory sets the tag, an id
 * taken from hashCode, and the manual-creation flag, then calls createManualView, which builds a
 * ZhekouPageView from that tag and id. onReceivePageParams forwards gesture, waiting-view and
 * scroll-to-top messages to that view. The lifecycle overrides only call super, and back presses
 * are consumed with an empty body.
 */
package com.caltavex.nine.function.zhekou;

import android.os.Bundle;
import android.view.View;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.system.SystemTools;

import java.util.HashMap;

public class ZhekouPage extends Page {
    private ZhekouPageView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {
        // Only the first matching key is handled in each call. Each value is unboxed directly, so
        // a missing or non-Boolean value throws. Messages that arrive before the view exists are
        // dropped.
        if (params != null) {
            if (params.containsKey("pageGesture")) {
                boolean pageGesture = (Boolean) params.get("pageGesture");
                if (mView != null) {
                    mView.setGestureAvailable(pageGesture);
                }
            } else if (params.containsKey("displayWaitingView")) {
                boolean displayWaitingView = (Boolean) params.get("displayWaitingView");
                if (mView != null) {
                    mView.displayWaitingView(displayWaitingView);
                }
            }else if(params.containsKey("displayScrollToTop")){
                boolean display = (Boolean) params.get("displayScrollToTop");
                // "displayScrollToTop" also needs an Integer "index" naming the pager page that
                // sent it.
                int index = (Integer) params.get("index");
                if(mView != null){
                    mView.displayScrollToTopButton(display,index);
                }
            }
        }
    }

    @Override
    public View getManualView() {
        return mView;
    }

    @Override
    public void createManualView() {
        // The view is built with the SystemTools context and the already assigned tag and id,
        // which the adapter passes on to its list views.
        mView = new ZhekouPageView(SystemTools.getInstance().getContext(), this.getPageTag(), this.getPageId());
    }

    public static Page createPage(HashMap<String, Object> params) {
        ZhekouPage page = new ZhekouPage();

        // Set page information
        page.setPageTag("ZhekouPage");
        // The page's hashCode serves as its id, so each instance gets its own id.
        page.setPageId(page.hashCode());
        page.setCreateManual(true);
        page.createManualView();
        return page;
    }
}
