/*
 * Hosts the feedback screen: onCreate builds a FeedBackPageView and shows it. The later lifecycle
 * callbacks forward to that view: resume calls display, pause calls hide and destroy calls
 * destroy. Back presses go to PageManager, and incoming page params are ignored.
 */
package com.caltavex.nine.function.set.feedback.page;

import android.os.Bundle;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;

import java.util.HashMap;

/*
 * 意见反馈
 */
public class FeedBackPage extends Page {
	private FeedBackPageView mView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new FeedBackPageView(this);
		this.setContentView(mView);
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

	}
}
