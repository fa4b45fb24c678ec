/*
 * Web page screen with a navigation bar on top, a web view below it, and a waiting view shown
 * while a page loads. setInfo sets the bar title and starts loading the URL. The web view client
 * shows the waiting view when a page starts, and the client callbacks hide it on finish, at 100%
 * progress, or on an error for the shown page. goBack and goForward report whether the web history
 * allowed the move, and the owning page uses that to decide whether to leave.
 */
package com.caltavex.nine.function.set.my.taobaom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSWebView;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.caltavex.nine.widget.waiting.WaitingView;

public class CartAndOrderPageView extends TTSRelativeLayout implements NavigationBar.OnBackClickListener{

	/** 标题 */
	private NavigationBar mNavigationBar = null;
	/** 网页内容 */
	private TTSWebView mWebView = null;
	
	/** 等待视图 */
	private WaitingView mWaitingView = null;
	
	
	public CartAndOrderPageView(Context context) {
		super(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		
		mNavigationBar = new NavigationBar(getContext());
		mNavigationBar.setBackResourceId(R.drawable.back_icon);
		mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
		mNavigationBar.setOnBackClickListener(this);
		addView(mNavigationBar);
		
		mWebView = new TTSWebView(getContext());
		// The top margin leaves a PxTools.px(88) band at the top, where the navigation bar sits;
		// the bar is added first and has no layout rules.
		layoutParams = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		layoutParams.topMargin = PxTools.px(88);
		mWebView.setLayoutParams(layoutParams);
		addView(mWebView);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		
		// The waiting view is not added as a child here; display is handed this view each time a
		// page starts.
		mWaitingView = new WaitingView(getContext());
		
		
	}
	
	
	/**
	 * A null argument is ignored, and any other object that is not a CartAndOrderPageInfo throws
	 * ClassCastException at the cast below.
	 */
	public void setInfo(Object object){
		if(object == null){
			return;
		}
		super.setInfo(object);

		CartAndOrderPageInfo info = (CartAndOrderPageInfo)object;
		mNavigationBar.setTitle(info.title);
		mWebView.loadUrl(info.url);
		
	}
	public boolean goBack(){
		boolean result = false;
		if(mWebView.canGoBack() == true){
			mWebView.goBack();
			result = true;
		}
		return result;
	}
	public boolean goForward(){
		boolean result = false;
		if(mWebView.canGoForward() == true){
			mWebView.goForward();
			result = true;
		}
		return result;
	}

	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false lets this web view load every link itself, so navigation stays
			// inside the screen and builds the back history that goBack walks.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			mWaitingView.display(CartAndOrderPageView.this);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mWaitingView.hide();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Errors for other URLs, such as sub-resources, leave the waiting view up; only a
			// failure of the page currently shown hides it.
			if(failingUrl != null && failingUrl.equals(view.getUrl())){
				mWaitingView.hide();
			}
		}
	}

	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(newProgress == 100){
				mWaitingView.hide();
			}
		}
	}


	@Override
	public void onNavigationBackClick(View v) {
		PageManager.getInstance().back();
	}
	
}
