/*
 * Page wrapper for the 9.9 screen. createPage sets the tag and id, marks the page as manually
 * built, and creates a DoubleNinePageView at once, which getManualView hands back. Other pages
 * steer that view through onReceivePageParams, which forwards gesture, waiting, scroll-to-top and
 * toast requests.
 */
package com.caltavex.nine.function.doublenine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.system.SystemTools;

import java.util.HashMap;

/*
 * @描述			超级9.9页面
 * 
 */
public class DoubleNinePage extends Page
{	
	private DoubleNinePageView mView = null;												//视图

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onBackPressed()
	{
		return;
	}

	@Override
	public void onReceivePageParams(HashMap<String, Object> params)
	{
		if(params == null)
			return;

		// Only the first matching key in this order is handled per call. Values are cast and
		// unboxed directly, so each flag must be a Boolean and index an Integer. Requests that
		// arrive before the view exists are dropped.
		if(params.containsKey("pageGesture"))
		{
			boolean available = (Boolean)params.get("pageGesture");
			if(mView != null)
				mView.setGestureAvailable(available);
		}
		else if(params.containsKey("displayWaitingView"))
		{
			boolean display = (Boolean)params.get("displayWaitingView");
			if(mView != null)
				mView.displayWaitingView(display);
		}
		else if(params.containsKey("displayScrollToTop"))
		{
			boolean display = (Boolean)params.get("displayScrollToTop");
			// index names the tab the request comes from; the view ignores it unless that tab is
			// the current one.
			int index = (Integer)params.get("index");
			if(mView != null)
				mView.displayScrollToTopButton(display, index);
		}
		else if(params.containsKey("notify"))
		{
			String notify = (String)params.get("notify");
			int index = (Integer)params.get("index");
			if(mView != null)
				mView.displayNotify(notify, index);
		}
	}

	@Override
	public View getManualView()
	{
		return mView;
	}

	@Override
	public void createManualView()
	{
		Context context = SystemTools.getInstance().getContext();
		// Uses the application context from SystemTools. Tag and id are passed through the adapter
		// to each DoubleNineListView.
		mView = new DoubleNinePageView(context, getPageTag(), getPageId());
	}
	
	/*
	 * @描述			创建超级9.9页面
	 * 
	 */
	public static Page createPage(HashMap<String, Object> params)
	{
		DoubleNinePage page = new DoubleNinePage();
		page.setPageTag("DoubleNinePage");
		// The instance hash code serves as the page id.
		page.setPageId(page.hashCode());
		page.setCreateManual(true);
		page.createManualView();
		return page;
	}
}
