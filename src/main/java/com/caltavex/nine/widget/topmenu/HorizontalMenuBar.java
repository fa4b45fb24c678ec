/*
 * A horizontally scrolling tab strip, 66 high, with one equal-width HorizontalMenuBarItem per
 * TopMenuInfo placed side by side inside mBaseLayout. With four or more items the strip is five
 * sixths of the screen wide and each item a quarter of that, so the others are reached by
 * scrolling. With fewer items they share the full width. A tap goes through onClick to
 * setCurrentItem and the Listener, and setCurrentItem can also scroll the chosen item to the left
 * edge. displayTitle swaps the items for a title bar and back, restoring the scroll offset.
 */
package com.caltavex.nine.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.support.common.CommonTools;
import com.caltavex.nine.support.px.PxTools;

import java.util.LinkedList;

public class HorizontalMenuBar extends HorizontalScrollView implements
		View.OnClickListener {

	// view
	private RelativeLayout mBaseLayout = null;
	private LinkedList<HorizontalMenuBarItem> mViewList = null;
	private MyTextView mTitleView = null;

	// attribute
	private LinkedList<TopMenuInfo> mValueList = null;
	private int mLastScrollX = 0;

	// data
	private int mCurrentIndex = -1;

	// listener
	private Listener mListener = null;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public HorizontalMenuBar(Context context) {
		super(context);

		// initialize
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				PxTools.MATCH_PARENT, PxTools.px(66));
		setLayoutParams(lp);
		setHorizontalScrollBarEnabled(false);
		setFadingEdgeLength(0);
		// Over-scroll effects are turned off where the API offers them (Gingerbread and later).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		mBaseLayout = new RelativeLayout(context);
		android.view.ViewGroup.LayoutParams base_lp = new android.view.ViewGroup.LayoutParams(
				PxTools.WRAP_CONTENT, PxTools.MATCH_PARENT);
		mBaseLayout.setLayoutParams(base_lp);
		addView(mBaseLayout);

		mViewList = new LinkedList<HorizontalMenuBarItem>();

		// The title is only built here; displayTitle(true) adds it to mBaseLayout.
		mTitleView = new MyTextView(context);
		android.widget.RelativeLayout.LayoutParams title_lp = new android.widget.RelativeLayout.LayoutParams(
				PxTools.SCREEN_WIDTH * 5 / 6, PxTools.px(66));
		mTitleView.setLayoutParams(title_lp);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mTitleView.setTextColor(Color.parseColor("#333333"));
		mTitleView.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		mTitleView.setIncludeFontPadding(false);
		mTitleView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mTitleView.setPadding(PxTools.px(36), 0, 0, 0);
	}

	/**
	 * 显示或不显示title
	 */
	public void displayTitle(boolean display) {
		if (display) {
			// The scroll offset is saved before the items are removed. The items stay in mViewList
			// so they can be added back in order.
			mLastScrollX = getScrollX();
			for (HorizontalMenuBarItem item : mViewList)
				mBaseLayout.removeView(item);
			mBaseLayout.addView(mTitleView);
		} else {
			mBaseLayout.removeView(mTitleView);
			// Re-added items keep the left margins set when they were built, so they return to the
			// same places.
			for (HorizontalMenuBarItem item : mViewList)
				mBaseLayout.addView(item);
			mBaseLayout.requestLayout();

			// scroll
			post(new Runnable() {

				@Override
				public void run() {
					smoothScrollTo(mLastScrollX, 0);
				}
			});
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	/**
	 * 设置内容
	 * 
	 * @param valueList
	 */
	@SuppressWarnings("deprecation")
	public void setValue(LinkedList<TopMenuInfo> valueList) {
		// A null or empty list keeps the current items.
		if (valueList == null || valueList.isEmpty())
			return;

		mValueList = valueList;

		// clean up old view
		mBaseLayout.removeAllViews();
		for (HorizontalMenuBarItem item : mViewList)
			item.setOnClickListener(null);
		mViewList.clear();

		// create new views
		int size = mValueList.size();
		int itemWidth, selfWidth;
		// For example, on a 720 screen, 5 items give a 600 strip with 150 items, 750 wide in all,
		// so the strip scrolls. 3 items give 240 each, filling 720.
		if (size >= 4) {
			selfWidth = PxTools.SCREEN_WIDTH * 5 / 6;
			itemWidth = selfWidth / 4;
		} else {
			itemWidth = PxTools.SCREEN_WIDTH / size;
			selfWidth = PxTools.SCREEN_WIDTH;
		}
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				selfWidth, PxTools.px(66));
		// This replaces the MATCH_PARENT width from the constructor with the computed strip width.
		setLayoutParams(lp);
		Context context = getContext();
		for (int i = 0; i < size; ++i) {
			// The item uses its index to set leftMargin = index * itemWidth.
			HorizontalMenuBarItem item = new HorizontalMenuBarItem(context, i,
					itemWidth);
			item.setText(mValueList.get(i).getName());
			item.setSelectedColor(mValueList.get(i).getColor());
			item.setOnClickListener(this);
			mBaseLayout.addView(item);
			mViewList.add(item);
		}
		mCurrentIndex = -1;
	}

	/**
	 * 设置要选中的项目
	 * 
	 * @param index
	 * @param needToScroll
	 */
	public void setCurrentItem(int index, boolean needToScroll) {
		if (mCurrentIndex == index)
			return;

		// A negative index passes this check, is stored, and ends with no item selected.
		if (index >= mViewList.size())
			return;

		mCurrentIndex = index;
		for (HorizontalMenuBarItem item : mViewList) {
			if (index == mViewList.indexOf(item)) {
				// Only items whose state changes are touched. The scroll happens only when the
				// target was not already selected.
				if (!item.isSelected()) {
					item.setSelected(true);

					// scroll to target position
					if (needToScroll && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						float x = item.getX();
						this.smoothScrollTo((int) (x), 0);
					}
				}
			} else {
				if (item.isSelected())
					item.setSelected(false);
			}
		}
	}

	/**
	 * 获取当前选中 index
	 * 
	 * @return
	 */
	public int getCurrentItem() {
		return mCurrentIndex;
	}

	/**
	 * 响应 onClick
	 */
	@Override
	public void onClick(View v) {
		// The listener hears the index even when it was already selected; a tap never scrolls.
		int index = mViewList.indexOf(v);
		setCurrentItem(index, false);

		if (mListener != null)
			mListener.onHorizontalMenuBarItemSelected(index);
	}

	/**
	 * 设置 listener
	 * 
	 * @param listener
	 */
	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * title view
	 */
	private static class MyTextView extends TextView {
		public MyTextView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			int width = getWidth();
			int height = getHeight();

			canvas.drawRect(0, height - 1, width, height,
					CommonTools.getInstance().paintC4);
		}
	}

	public interface Listener {
		public void onHorizontalMenuBarItemSelected(int index);
	}
}
