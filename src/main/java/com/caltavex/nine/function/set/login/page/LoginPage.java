/*
 * Hosts LoginPageView as the page content and passes lifecycle events on to it: resume displays
 * it, pause hides it and destroy releases it. Activity results are forwarded so the Weibo and QQ
 * SDK callbacks reach the view. A WeixinLoginInfo received in page params starts the server login
 * with channel weixin. Back always goes through PageManager rather than the default handling.
 */
package com.caltavex.nine.function.set.login.page;

import android.content.Intent;
import android.os.Bundle;

import com.caltavex.nine.function.set.login.info.WeixinLoginInfo;
import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;

import java.util.HashMap;

public class LoginPage extends Page {
	
	private LoginPageView mView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mView = new LoginPageView(this, getPageTag(), getPageId());
		setContentView(mView);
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
	public void onReceivePageParams(HashMap<String, Object> objectMap) {
		// A missing key gives null, so nothing happens; a value of another type fails this cast.
		WeixinLoginInfo info = (WeixinLoginInfo) objectMap.get("WeixinLoginInfo");
		if (info != null) {
			mView.thirdLoginInfo2TTS(info.access_token, info.openid, "weixin", null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mView.onActivityResult(requestCode, resultCode, data);
	}
	
}
