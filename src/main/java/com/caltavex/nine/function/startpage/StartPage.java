/*
 * Hosts StartPageView as a page, creating it in onCreate and forwarding resume, pause and destroy
 * to its display, hide and destroy. Back presses and incoming page parameters are ignored.
 */
package com.caltavex.nine.function.startpage;

import android.os.Bundle;

import com.caltavex.nine.support.page.Page;

import java.util.HashMap;

public class StartPage extends Page
{

	private StartPageView mView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mView = new StartPageView(this);
		setContentView(mView);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mView.destroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mView.display();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mView.hide();
	}

	/**
	 * Left empty so Back does nothing while this page is showing.
	 */
	@Override
    public void onBackPressed()
    {
        
    }
	
	@Override
	public void onReceivePageParams(HashMap<String, Object> params)
	{

	}

}
