/*
 * A RelativeLayout that runs the setInfo, display, hide and destroy lifecycle and passes display,
 * hide and destroy down to child views that implement TTSViewInterface, so one call at the root
 * reaches a whole tree. Three flags guard the calls: mDisplaying makes display and hide act only
 * on a change of state, mFirstDisplay runs onFirstDisplay once per data binding, and mDestroyed
 * lets destroy run once until a non-null setInfo rearms it. The background setters record which
 * kind of background was set so that destroy can clear it.
 */
package com.caltavex.nine.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;

public class TTSRelativeLayout extends RelativeLayout implements TTSViewInterface{

	protected boolean mDisplaying = false;
	protected boolean mDestroyed = false;
	protected boolean mFirstDisplay = true;
	
	/**
	 * Set by the background overrides below; destroy clears only the kind of background that was
	 * actually set.
	 */
	private boolean mChangeBg = false;
	private boolean mChangeBgResource = false;
	
	public TTSRelativeLayout(Context context) {
		super(context);
	}
	
	@Override
	public void setInfo(Object info) {
		// A null info is ignored and the state stays as it is; non-null info resets all three
		// flags, so the next display calls onFirstDisplay again and destroy can run again.
		if (info != null) {
			mFirstDisplay = true;
			mDisplaying = false;
			mDestroyed = false;
			FindLog.printViewLog(this.getClass()+" setInfo()");
		}
	}
	
	public boolean isDisplaying() {
		return mDisplaying;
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
			// Only direct children are reached here; deeper descendants are reached because each
			// child that is itself a TTSViewInterface repeats this loop.
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				if (v instanceof TTSViewInterface) {
					((TTSViewInterface) v).display();
				}
			}
		}
	}

	@Override
	public void hide() {
		if(mDisplaying){
			mDisplaying = false;
			FindLog.printViewLog(this.getClass()+" hide()");
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				if (v instanceof TTSViewInterface) {
					((TTSViewInterface) v).hide();
				}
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
			
			// Subclasses that implement NetworkListener are removed from the NetworkManager
			// listeners during teardown.
			if (this instanceof NetworkListener) {
				NetworkManager.getInstance().removeNetworkListener((NetworkListener) this);
			}
			
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				if (v instanceof TTSViewInterface) {
					((TTSViewInterface) v).destroy();
				}
			}
			
			if(mChangeBgResource){
				setBackgroundResource(0);
			}
			
			if(mChangeBg){
				// From API 16 both setters are cleared; below it only the older
				// setBackgroundDrawable is used.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					setBackgroundDrawable(null);
					setBackground(null);
				}
				else{
					setBackgroundDrawable(null);
				}
			}
		}
	}
	
	@Override
	public void onFirstDisplay(){
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void setBackground(Drawable background) {
		// Below API 16 the call does nothing at all, not even recording mChangeBg.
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
	
}
