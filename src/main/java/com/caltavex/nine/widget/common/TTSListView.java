/*
 * List view that forwards display and hide both to its visible children implementing
 * TTSViewInterface and to a TTSListAdapter, and forwards destroy to the adapter only. Flags make
 * display and hide act only on a change of state, and make destroy act once until setInfo.
 * Background setters record what destroy must clear, and setGestureAvailable can stop the list
 * from intercepting touch events.
 */
package com.caltavex.nine.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;

public class TTSListView extends ListView implements TTSViewInterface {

    private boolean mDisplaying = false;
    private boolean mDestroyed = false;
    private boolean mFirstDisplay = true;

    private boolean mChangeBg = false;
    private boolean mChangeBgResource = false;

    /**
     * When false, onInterceptTouchEvent always returns false.
     */
    private boolean mGestureAvailable = true;

    public TTSListView(Context context) {
        super(context);
    }

    @Override
    public void setInfo(Object info) {
        // A null info is ignored; otherwise the flags return to the never-shown state.
        if (info != null) {
            FindLog.printViewLog(this.getClass() + " setInfo()");
            mFirstDisplay = true;
            mDisplaying = false;
            mDestroyed = false;
        }
    }

    @Override
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            FindLog.printViewLog(this.getClass() + " display()");
            if (mFirstDisplay) {
                mFirstDisplay = false;
                onFirstDisplay();
            }
            // getChildCount covers only the rows currently attached, not every adapter position.
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);

                if (v instanceof TTSViewInterface) {
                    ( (TTSViewInterface) v).display();
                }
            }

            // A child that is also in the adapter's mViewList is reached twice; views with an
            // mDisplaying guard, such as TTSImageView, ignore the second call.
            ListAdapter listAdapter = this.getAdapter();

            if (listAdapter != null && listAdapter instanceof TTSListAdapter) {
                ( (TTSListAdapter) listAdapter).display();
            }
        }
    }

    @Override
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " hide()");
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);

                if (v instanceof TTSViewInterface) {
                    ( (TTSViewInterface) v).hide();
                }
            }

            ListAdapter listAdapter = this.getAdapter();

            if (listAdapter != null && listAdapter instanceof TTSListAdapter) {
                ( (TTSListAdapter) listAdapter).hide();
            }
        }
    }

    @Override
    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            mFirstDisplay = true;
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " destroy()");

            if (this instanceof NetworkListener) {
                NetworkManager.getInstance().removeNetworkListener( (NetworkListener) this);
            }

            // Children are not destroyed directly here; the adapter's destroy reaches the views in
            // its mViewList.
            ListAdapter listAdapter = this.getAdapter();

            if (listAdapter != null && listAdapter instanceof TTSListAdapter) {
                ( (TTSListAdapter) listAdapter).destroy();
            }

            if (mChangeBgResource) {
                setBackgroundResource(0);
            }

            if (mChangeBg) {
                setBackgroundDrawable(null);
                setBackground(null);
            }
        }
    }

    @Override
    public void onFirstDisplay(){

    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        if (adapter != null && adapter instanceof TTSListAdapter) {
            // Makes the adapter receive views moved to the scrap heap through onMovedToScrapHeap.
            setRecyclerListener( (TTSListAdapter) adapter);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable background) {
        // Below Jelly Bean nothing is set and mChangeBg stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChangeBg = true;
            super.setBackground(background);
        }
    }

    public void setBackgroundDrawable(Drawable background) {
        mChangeBg = true;
        super.setBackgroundDrawable(background);
    }

    /**
     * Destroy's call with 0 sets the flag again; mDestroyed blocks a rerun.
     */
    public void setBackgroundResource(int resid) {
        mChangeBgResource = true;
        super.setBackgroundResource(resid);
    }

    public void setGestureAvailable(boolean available) {
        mGestureAvailable = available;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the list never takes over a gesture a child has accepted, so it
        // cannot turn that drag into scrolling. Touches that no child handles still reach the
        // list's onTouchEvent.
        if (!mGestureAvailable) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
