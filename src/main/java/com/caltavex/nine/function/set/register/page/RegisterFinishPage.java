package com.caltavex.nine.function.set.register.page;

import android.os.Bundle;

import com.caltavex.nine.support.page.Page;

import java.util.HashMap;

public class RegisterFinishPage extends Page {
	
	/**
	 * Set in onCreate; onResume, onPause and onDestroy call into it, so they rely on onCreate
	 * having run first.
	 */
	private RegisterFinishPageView mView = null;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mView = new RegisterFinishPageView(this);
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
	 * super is not called, so the base class back handling never runs for this page.
	 */
	public void onBackPressed(){
		//Implement if you want to take control of the BackPressed.
	}
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params) {
	}

}
