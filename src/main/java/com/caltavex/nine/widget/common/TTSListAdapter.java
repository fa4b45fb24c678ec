/*
 * Base list adapter that forwards display, hide and destroy to the views held in mViewList. It
 * also serves as the recycler listener that TTSListView and TTSGridView register in setAdapter. A
 * flag keeps display and hide from repeating; data-change notifications set it, and setInfo clears
 * it.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.widget.adapter.TTSBaseAdapter;

import java.util.LinkedList;

public abstract class TTSListAdapter extends TTSBaseAdapter implements
        TTSAdapterInterface, AbsListView.RecyclerListener {
    private Context mContext = null;
    private boolean mDisplaying = false;

    /**
     * Views that display, hide and destroy walk in list order; destroy empties it.
     */
    protected LinkedList<TTSViewInterface> mViewList = null;

    public TTSListAdapter(Context context) {
        mContext = context;
        mViewList = new LinkedList<TTSViewInterface>();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.caltavex.nine.widget.common.TTSAdapterInterface#display()
     */
    @Override
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            FindLog.printViewLog(this.getClass() + " display()");

            // Each listed view is shown; views with their own guard flag ignore the call if they
            // are already displaying.
            for (TTSViewInterface view : mViewList) {
                view.display();
            }
        }
    }

    /*
         * (non-Javadoc)
         *
         * @see com.caltavex.nine.widget.common.TTSAdapterInterface#hide()
         */
    @Override
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " hide()");

            for (TTSViewInterface view : mViewList) {
                view.hide();
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.caltavex.nine.widget.adapter.TTSBaseAdapter#notifyDataSetInvalidated()
     */
    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        // Marking the adapter as displaying after a data change means a following display() is
        // skipped, while hide() still runs over mViewList.
        mDisplaying = true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.caltavex.nine.widget.adapter.TTSBaseAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mDisplaying = true;
    }

    /*
         * (non-Javadoc)
         *
         * @see com.caltavex.nine.widget.common.TTSAdapterInterface#destroy()
         */
    @Override
    public void destroy() {
        // Unlike the views, destroy has no guard flag. Clearing mViewList at the end means a
        // second call reaches no views, and getContext returns null from here on.
        mContext = null;
        FindLog.printViewLog(this.getClass() + " destroy()");
        if (this instanceof NetworkListener) {
            NetworkManager.getInstance().removeNetworkListener(
                    (NetworkListener) this);
        }
        for (TTSViewInterface view : mViewList) {
            view.destroy();
        }

        mViewList.clear();

    }

    /*
     * (non-Javadoc)
     *
     * @see com.caltavex.nine.widget.common.TTSAdapterInterface#setInfo(java.
     * lang.Object)
     */
    @Override
    public void setInfo(Object info) {
        if (info != null) {
            // Only the flag is reset, so the next display() forwards again; the info itself is not
            // stored.
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " setInfo()");
        }
    }

    /**
     * Returns null once destroy has run.
     */
    public Context getContext() {
        return mContext;
    }

    /* (non-Javadoc)
     * @see android.widget.AbsListView.RecyclerListener#onMovedToScrapHeap(android.view.View)
     */
    @Override
    public void onMovedToScrapHeap(View view) {

    }

}
