/*
 * A PagerAdapter base that keeps the page views in mViewList and passes the lifecycle calls to
 * them. One mDisplaying flag is shared by both display methods, so once either has run, the other
 * does nothing until hide or setInfo clears the flag.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;

import java.util.LinkedList;

public abstract class TTSViewPagerAdapter extends PagerAdapter implements TTSAdapterInterface{

	private Context mContext = null;
	
	private boolean mDisplaying = false;
	
	protected LinkedList<TTSViewInterface> mViewList = null;
	
	public TTSViewPagerAdapter(Context context) {
		super();
		mContext = context;
		mViewList = new LinkedList<TTSViewInterface>();
	}
	
	
	public void display(int position) {
		if(!mDisplaying){
			mDisplaying = true;
			FindLog.printViewLog(this.getClass()+" display()");
			// The position is used as an index into mViewList, so subclasses must add page views
			// in page order; with 3 views, position 3 shows nothing yet still leaves mDisplaying
			// set.
			if(mViewList.size() > position){
				mViewList.get(position).display();
			}
		}
	}
	
	
	@Override
	public void display() {
		if(!mDisplaying){
			mDisplaying = true;
			FindLog.printViewLog(this.getClass()+" display()");
			for (TTSViewInterface view : mViewList) { 
				view.display();
            }
		}
	}
	
	@Override
	public void hide() {
		if(mDisplaying){
			mDisplaying = false;
			FindLog.printViewLog(this.getClass()+" hide()");
			for (TTSViewInterface view : mViewList) { 
				view.hide();
            }
		}
	}
	
	
	@Override
	public void destroy() {
		// The context is dropped first, so getContext() returns null from here on.
		mContext = null;
		FindLog.printViewLog(this.getClass()+" destroy()");
		if (this instanceof NetworkListener) {
			NetworkManager.getInstance().removeNetworkListener((NetworkListener)this);
		}
		
		for (TTSViewInterface view : mViewList) { 
			view.destroy();
        }
        
        // Clearing after the loop drops the destroyed views so later lifecycle calls do not reach
        // them.
        mViewList.clear();
	}
	
	
	@Override
	public void setInfo(Object info) {
		if (info != null) {
			mDisplaying = false;
			FindLog.printViewLog(this.getClass()+" setInfo()");
			
		}
	}
	
	public Context getContext(){
		return mContext;
	}


	
}
