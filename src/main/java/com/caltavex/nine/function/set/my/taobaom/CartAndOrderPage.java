/*
 * Hosts a full-screen CartAndOrderPageView. onCreate builds it, loads a title and URL from the
 * launch intent's "browserInfo" parcelable, and sets the view as content. Later lifecycle calls
 * are forwarded to the view, and back presses step through web history before leaving the page.
 */
package com.caltavex.nine.function.set.my.taobaom;

import android.content.Intent;
import android.os.Bundle;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;

import java.util.HashMap;

public class CartAndOrderPage extends Page {
	
	private CartAndOrderPageView mView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mView = new CartAndOrderPageView(this);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		CartAndOrderPageInfo info = b.getParcelable("browserInfo");
		// Without the extra, the view is still shown, but with no title and no page loaded.
		if(info != null){
			mView.setInfo(info);
		}
		setContentView(mView);
		
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> pageParams) {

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
		//在执行onDestroy之前，要保证所有控件停止一切活动（如动画，获取数据，UI更新等）
		mView.hide();
	}

	@Override
	public void onBackPressed() {
		// goBack returns true only when the web view had history to step back through; otherwise
		// the page itself is closed through the page manager.
		if(mView.goBack() == false){
			PageManager.getInstance().back();
		}
	}

}
