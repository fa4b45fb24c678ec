/*
 * Adapter base for the waterfall list that creates cell views, binds each one to its item, sizes
 * it and drives the display lifecycle of the cells. getView reuses recycled cells and rebinds one
 * only when its cachedviewPosition differs from the requested position; the notify methods force
 * that by resetting every cell to -1. Cell sizes are cached by position in mSizeList, so each
 * position is measured once. The list's scrap-heap callback marks cells as recycled, and display
 * and hide skip those cells until getView hands them out again.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.adapter.TTSBaseAdapter;
import com.caltavex.nine.widget.pubuliu.PLA_AbsListView;

import java.util.LinkedList;

public abstract class TTSWaterfallAdapter extends TTSBaseAdapter implements TTSAdapterInterface,PLA_AbsListView.RecyclerListener {
	
	private Context mContext = null;
	
	private boolean mDisplaying = false;
	
	/**
	 * Every cell created by getView, in creation order; these are the views the lifecycle calls
	 * reach.
	 */
	protected LinkedList<TTSWaterfallCellView> mViewList = null;
	protected LinkedList<TTSWaterfallCellSize> mSizeList = null;
	
	public TTSWaterfallAdapter(Context context) {
		super();
		mContext = context;
		mViewList = new LinkedList<TTSWaterfallCellView>();
		mSizeList = new LinkedList<TTSWaterfallCellSize>();
	}
	
	@Override
	public void display() {
		if(!mDisplaying){
			mDisplaying = true;
			FindLog.printViewLog(this.getClass()+" display()");
			for (TTSWaterfallCellView view : mViewList) { 
				// Cells sitting in the scrap heap are skipped; getView clears the mark when it
				// reuses them.
				if(!view.recycled){
					view.display();
				}
            }
		}
	}
	
	@Override
	public void hide() {
		if(mDisplaying){
			mDisplaying = false;
			FindLog.printViewLog(this.getClass()+" hide()");
			for (TTSWaterfallCellView view : mViewList) { 
				// Like display(), only cells off the scrap heap are reached.
				if(!view.recycled){
					view.hide();
				}
            }
		}
	}
	
	
	@Override
	public void destroy() {
		mContext = null;
		mDisplaying = false;
		FindLog.printViewLog(this.getClass()+" destroy()");
		if (this instanceof NetworkListener) {
			NetworkManager.getInstance().removeNetworkListener((NetworkListener) this);
		}
		
		// Unlike display and hide, destroy also reaches recycled cells.
		for (TTSViewInterface view : mViewList) { 
			view.destroy();
        }
		mViewList.clear();
		mSizeList.clear();
	}
	
	
	@Override
	public void setInfo(Object info) {
		if (info != null) {
			mDisplaying = false;
			FindLog.printViewLog(this.getClass()+" setInfo()");
		}
	}
	
	
	@Override
	public void notifyDataSetInvalidated() {
		// Sizes are cached by position, so they must be dropped before the invalidated data is
		// laid out again, and every cell is bound again.
		mSizeList.clear();
		for (TTSWaterfallCellView view : mViewList) {
			view.cachedviewPosition = -1;
		}
		super.notifyDataSetInvalidated();
		// Set after the superclass notifies, so a following display() call returns without
		// touching the cells.
		mDisplaying = true;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The data behind each position may have changed, so every cell is bound again.
		for (TTSWaterfallCellView view : mViewList) {
			view.cachedviewPosition = -1;
		}
		super.notifyDataSetChanged();
		mDisplaying = true;	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TTSWaterfallCellView view = null;
		if(convertView != null){
			// A reused cell that will now show another item is hidden before it is rebound below.
			view =(TTSWaterfallCellView)convertView;
			int cachedPosition = view.cachedviewPosition;
			if (cachedPosition != position) {
				view.hide();
            }
		}else{
			view = createView();
			mViewList.add(view);
			// The index of a new cell is its position modulo the cell count; with a count of 10,
			// position 23 gives index 3.
			int cachedViewIndex = position % PxTools.WATER_FALL_CELL_COUNT;
	        view.cachedViewIndex = cachedViewIndex;
		}
		
		int cachedPosition = view.cachedviewPosition;
        // Rebinding, sizing and display happen only when the position changed or the data was
        // notified. A cell returned for its own position keeps its state.
        if (cachedPosition != position) {
        	Object data = this.getItem(position);
            view.setInfo(data);
            // Sizing comes after setInfo because the first measurement of a position depends on
            // the newly bound content.
            setViewLayoutParams(view, position);
            view.display();
        }
		// Recorded even when no rebind happened, and recycled is cleared so display() and hide()
		// reach this cell again.
		view.cachedviewPosition = position;
		view.recycled = false;
		
		return view;
	}
	
	
    @Override
    public long getItemId(int position) {
        // An item's id is its position.
        return position;
    }
	
	protected TTSWaterfallCellView createView() {
		// Subclasses must override this to return a new cell, since getView adds the result to
		// mViewList and writes to its fields.
		return null;
	}
	 
	protected void setViewLayoutParams(TTSWaterfallCellView view , int position) {
        TTSWaterfallCellSize size = null;
        // A cached size is reused without measuring again, so a cell at a known position keeps its
        // first height.
        if (mSizeList.size() > position) {
            size = mSizeList.get(position);
        } else {
        	// Grows the cache up to the position with empty entries; with 2 cached sizes and
        	// position 4, entries 2, 3 and 4 are added and only entry 4 gets a width and a
        	// measured height.
        	while (position >= mSizeList.size()) {
        		size = new TTSWaterfallCellSize();
        		mSizeList.add(size);
			}
            size = mSizeList.get(position);
            size.mWidth = PxTools.WATER_FALL_CELL_WIDTH;
            int height = view.measureView();
            size.mHeight = height;
        }

        PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(size.mWidth, size.mHeight);
        view.setLayoutParams(lp);
        view.recycled = false;
    }
	
	public Context getContext(){
		return mContext;
	}


	@Override
	public void onMovedToScrapHeap(View view) {
		if (view != null) {
			// The cast assumes the list holds only TTSWaterfallCellView children.
			TTSWaterfallCellView cellView = (TTSWaterfallCellView) view;
			cellView.recycled = true;
		}
	}
	
	
}
