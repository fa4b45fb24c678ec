/*
 * A ViewPager that runs the same setInfo, display, hide and destroy lifecycle as the other TTS
 * views, but forwards it to a TTSViewPagerAdapter instead of to child views. display shows only
 * the current page through the adapter, while hide and destroy reach every view the adapter holds.
 * The flags mDisplaying, mFirstDisplay and mDestroyed make display and hide act only on a change
 * of state and let destroy act once per binding. Touch interception can be switched off so the
 * pager leaves touches to its pages.
 */
package com.caltavex.nine.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;

public class TTSViewPager extends ViewPager implements TTSViewInterface{
	
	private boolean mDisplaying = false;
	private boolean mDestroyed = false;
	private boolean mFirstDisplay = true;
	
	private boolean mChangeBg = false;
	private boolean mChangeBgResource = false;
	
	private boolean mGestureAvailable = true;
	
	public TTSViewPager(Context context) {
		super(context);
	}
	
	public TTSViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public void setInfo(Object info) {
		// Non-null info rearms display, onFirstDisplay and destroy, as in the other TTS views.
		if (info != null) {
			FindLog.printViewLog(this.getClass()+" setInfo()");
			mFirstDisplay = true;
			mDisplaying = false;
			mDestroyed = false;
		}
	}
	
	@Override
	public void display() {
		if(!mDisplaying){
			mDisplaying = true;
			FindLog.printViewLog(this.getClass()+" display()");
			if(mFirstDisplay){
				mFirstDisplay = false;
				onFirstDisplay();
			}
			PagerAdapter adapter = this.getAdapter();
			// Adapters of any other type get no lifecycle calls, and only the page at
			// getCurrentItem() is shown here.
			if ((adapter != null) && (adapter instanceof TTSViewPagerAdapter)) {
				((TTSViewPagerAdapter) adapter).display(this.getCurrentItem());
			}
		}
	}

	@Override
	public void hide() {
		if(mDisplaying){
			mDisplaying = false;
			FindLog.printViewLog(this.getClass()+" hide()");
			PagerAdapter adapter = this.getAdapter();
			if ((adapter != null) && (adapter instanceof TTSViewPagerAdapter)) {
				((TTSViewPagerAdapter) adapter).hide();
			}
		}
	}

	@Override
	public void destroy() {
		if (!mDestroyed) {// make sure only called once
			mDestroyed = true;
			mFirstDisplay = true;
			mDisplaying = false;
			FindLog.printViewLog(this.getClass()+" destroy()");
			
			if (this instanceof NetworkListener) {
				NetworkManager.getInstance().removeNetworkListener((NetworkListener)this);
			}
			
			PagerAdapter adapter = this.getAdapter();
			if ((adapter != null) && (adapter instanceof TTSViewPagerAdapter)) {
				((TTSViewPagerAdapter) adapter).destroy();
			}
			
			if(mChangeBgResource){
				this.setBackgroundResource(0);
			}
			
			// Unlike TTSRelativeLayout, only setBackgroundDrawable(null) is used here, on every
			// API level.
			if(mChangeBg){
				this.setBackgroundDrawable(null);
			}
		}
	}
 
	@Override
	public void onFirstDisplay(){
	}

	 
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void setBackground(Drawable background) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			mChangeBg = true;
			super.setBackground(background);
		}
	}
	
	
	@Override
	public void setBackgroundDrawable(Drawable d) {
		mChangeBg = true;
		super.setBackgroundDrawable(d);
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		mChangeBgResource = true;
		super.setBackgroundResource(resid);
	}
	
	public void setGestureAvailable(boolean available){
		mGestureAvailable = available;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With gestures off the pager never intercepts, so it takes no touch stream away from its
		// pages.
		if(!mGestureAvailable){
			return false;
		}
		
		// Any exception thrown by the pager's own intercept logic is swallowed and treated as not
		// intercepting.
		try{
			return super.onInterceptTouchEvent(ev);
		}catch(Exception e){
			return false;
		}
	}
}
