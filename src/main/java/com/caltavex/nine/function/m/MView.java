/*
 * A full-size layout with a navigation bar and, below it, a web view that loads a BannerInfo's
 * link and shows its title. Web loading drives a WaitingView, which is shown when a page starts
 * and hidden when it finishes, when progress reaches 100 or when the main URL fails. goBack and
 * goForward walk the web history and report whether a step was possible.
 */
package com.caltavex.nine.function.m;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.banner.info.BannerInfo;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSWebView;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.caltavex.nine.widget.waiting.WaitingView;

public class MView extends TTSRelativeLayout implements NavigationBar.OnBackClickListener{
    
    private NavigationBar mNavigationBar = null;
    private TTSWebView mWebView = null;
    private WaitingView mWaitingView = null;
    
    public MView(Context context) {
        super(context);
        
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
        setLayoutParams(lp);
        
        createNavigationBar();
        createWebView();
        createWaitingView();
    }
    
    /**
     * Null is ignored. Any other value must be a BannerInfo, or the cast throws
     * ClassCastException.
     */
    public void setInfo(Object info) {
        if (info != null) {
            super.setInfo(info);
            BannerInfo bannerInfo = (BannerInfo) info;
            mNavigationBar.setTitle(bannerInfo.title);
            mWebView.loadUrl(bannerInfo.linkUrl);
        }
    }
    
    /**
     * Returns true only when a history step was taken, so the caller can fall back to leaving the
     * page.
     */
    public boolean goBack() {
        boolean result = false;
        if (mWebView.canGoBack()) {
            result = true;
            mWebView.goBack();
        }
        return result;
    }
    
    public boolean goForward() {
        boolean result = false;
        if (mWebView.canGoForward()) {
            result = true;
            mWebView.goForward();
        }
        return result;
    }
    
    private void createNavigationBar() {
        mNavigationBar = new NavigationBar(getContext());
        mNavigationBar.setBackResourceId(R.drawable.back_icon);
        mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
        mNavigationBar.setOnBackClickListener(this);
        
        addView(mNavigationBar);
    }
    
    private void createWebView() {
        mWebView = new TTSWebView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
        // Shifted 88 scaled pixels down from the top of this layout, where the navigation bar was
        // added first.
        lp.topMargin = PxTools.px(88);
        mWebView.setLayoutParams(lp);
        addView(mWebView);
        
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }
    
    /**
     * The waiting view is not added as a child here. It is handed this layout when a page starts
     * loading.
     */
    private void createWaitingView() {
        mWaitingView = new WaitingView(getContext());
    }
    
    private class MyWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this web view load every clicked link itself instead of passing
            // it to another app.
            return false;
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            
            mWaitingView.display(MView.this);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            
            mWaitingView.hide();
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            
            // Only a failure of the URL the view is currently on hides the waiting view. Errors
            // for other URLs leave it showing.
            if (failingUrl != null && failingUrl.equals(view.getUrl())) {
                mWaitingView.hide();
            }
        }

    }
    
    private class MyWebChromeClient extends WebChromeClient {
        
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides at 100 percent as well as in onPageFinished. All intermediate progress values
            // are ignored.
            if (newProgress == 100) {
                mWaitingView.hide();
            }
        }
    }

    @Override
    public void onNavigationBackClick(View v) {
        // The bar's back button leaves the page directly, without walking the web history the way
        // the Back key does in MPage.
        PageManager.getInstance().back();
    }
    
}
