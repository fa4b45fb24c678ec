/*
 * Hosts the first registration step: onCreate sets a RegisterPageView as content, and resume,
 * pause and destroy are forwarded to it so the view shows, hides and frees itself with the page.
 */
package com.caltavex.nine.function.set.register.page;

import android.os.Bundle;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;

import java.util.HashMap;

public class RegisterPage extends Page {
	
	private RegisterPageView mView = null;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mView = new RegisterPageView(this);
		setContentView(mView);
	}
	
	public void onDestroy(){
		super.onDestroy();
		mView.destroy();
	}

	public void onResume(){
		super.onResume();
		mView.display();
	}
	
	public void onPause(){
		super.onPause();
		mView.hide();
	}
	
	/**
	 * Back goes through PageManager, so the page stack stays in step.
	 */
	public void onBackPressed(){
		PageManager.getInstance().back();
	}
	
	/**
	 * Left empty; this page reads no incoming parameters.
	 */
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
	}

}
