/*
 * Grid view that measures to the full height of its rows and forwards its display, hide and
 * destroy calls to a TTSListAdapter when one is set. Flags let display and hide act only on a
 * change of state, and let destroy act once until setInfo resets them. The first display after a
 * reset calls onFirstDisplay. The background setters record which kind of background was set, so
 * destroy clears only that kind.
 */
package com.caltavex.nine.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;

public class TTSGridView extends GridView implements TTSViewInterface {

    private boolean mDisplaying = false;
    private boolean mDestroyed = false;
    private boolean mFirstDisplay = true;

    private boolean mChangeBg = false;
    private boolean mChangeBgResource = false;

    public TTSGridView(Context context) {
        super(context);
    }

    public TTSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTSGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算出所有的childView的高度和
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size Integer.MAX_VALUE >> 2 (536870911) fits the 30-bit size field of a MeasureSpec.
        // With AT_MOST the grid may grow to the total height of all rows instead of the height
        // offered by its parent.
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    public void setInfo(Object info) {
        // A null info is ignored; any other value returns the view to its never-shown state, so
        // the next display calls onFirstDisplay again.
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
            ListAdapter listAdapter = this.getAdapter();

            if (listAdapter != null && listAdapter instanceof TTSListAdapter) {
                ((TTSListAdapter) listAdapter).display();
            }
        }
    }

    @Override
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " hide()");
            ListAdapter listAdapter = this.getAdapter();

            if (listAdapter != null && listAdapter instanceof TTSListAdapter) {
                ((TTSListAdapter) listAdapter).hide();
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

            // True only for subclasses that also implement NetworkListener; the view unregisters
            // itself so the manager keeps no reference to it.
            if (this instanceof NetworkListener) {
                NetworkManager.getInstance().removeNetworkListener((NetworkListener) this);
            }

            ListAdapter listAdapter = this.getAdapter();

            if (listAdapter != null && listAdapter instanceof TTSListAdapter) {
                ((TTSListAdapter) listAdapter).destroy();
            }

            // Clearing with resource 0 goes through the override below and sets the flag again;
            // mDestroyed keeps this block from running a second time until setInfo.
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
            // Registering the adapter as recycler listener routes views moved to the scrap heap to
            // its onMovedToScrapHeap.
            setRecyclerListener((TTSListAdapter)adapter);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable background) {
        // Below Jelly Bean the call does nothing and leaves mChangeBg unchanged, so there
        // destroy's setBackground(null) is a no-op and setBackgroundDrawable(null) does the
        // clearing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChangeBg = true;
            super.setBackground(background);
        }
    }

    public void setBackgroundDrawable(Drawable background) {
        mChangeBg = true;
        super.setBackgroundDrawable(background);
    }

    public void setBackgroundResource(int resid) {
        mChangeBgResource = true;
        super.setBackgroundResource(resid);
    }
}
