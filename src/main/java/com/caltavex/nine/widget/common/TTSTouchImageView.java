/*
 * An image view that shows a pressed image while a finger is down and a normal image otherwise,
 * and reports a tap to its own MyClickListener. ACTION_DOWN records where the touch started and
 * swaps in the selected resource; ACTION_UP and ACTION_CANCEL swap back, and ACTION_UP also
 * reports a click when the finger moved little.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.caltavex.nine.support.image.TTSImageLoadInfo;

public class TTSTouchImageView extends TTSImageView {
	private int unselectedResourceId = 0;
	private int selectedResourceId = 0;
	private boolean isCompress = false;
	private float mRawY = 0;
	private float mRawX = 0;
	private MyClickListener mMyOnClickListener = null;

	public TTSTouchImageView(Context context) {
		super(context);
	}

	@Override
	public void destroy() {
		mMyOnClickListener = null;
		super.destroy();
	}

	/**
	 * Takes effect on the next load, so it has to be set before setUnselectedResourceId for the
	 * image that call loads at once.
	 */
	public void setCompressStatus(boolean _isCompress) {
		this.isCompress = _isCompress;
	}

	public void setSelectedResourceId(final int resourceId) {
		selectedResourceId = resourceId;
	}

	public void setUnselectedResourceId(final int resourceId) {
		unselectedResourceId = resourceId;
		// The normal image is loaded as soon as it is set; the selected one waits for the next
		// ACTION_DOWN.
		if (unselectedResourceId != 0) {
			TTSImageLoadInfo info = new TTSImageLoadInfo();
			info.setResourceInfo(unselectedResourceId, this.isCompress);
			this.setInfo(info);
			this.display();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getRawX();
		float y = event.getRawY();
		if (action == MotionEvent.ACTION_DOWN) {
			mRawY = event.getRawY();
			mRawX = event.getRawX();
			if (selectedResourceId != 0) {
				TTSImageLoadInfo info = new TTSImageLoadInfo();
				info.setResourceInfo(selectedResourceId, this.isCompress);
				this.setInfo(info);
				this.display();
			}
			// Returning true claims the gesture so this view receives the following move and up
			// events.
			return true;
		} else if (action == MotionEvent.ACTION_UP) {
			// 将图片切换到普通状态
			if (unselectedResourceId != 0) {
				TTSImageLoadInfo info = new TTSImageLoadInfo();
				info.setResourceInfo(unselectedResourceId, this.isCompress);
				this.setInfo(info);
				this.display();
			}

			// 处理点击事件
			boolean isClick = false;
			// A tap means the finger moved under 50 px on both axes: down at (100, 200) and up at
			// (130, 240) is a click, while up at (100, 260) is not and falls through to
			// super.onTouchEvent.
			if (Math.abs(mRawY - y) < 50 && Math.abs(mRawX - x) < 50)
				isClick = true;

			if (isClick) {
				if (mMyOnClickListener != null) {
					mMyOnClickListener.onClick(this);
				}
				return true;
			}

		} else if (action == MotionEvent.ACTION_CANCEL) {
			// 将图片切换到普通状态
			if (unselectedResourceId != 0) {
				TTSImageLoadInfo info = new TTSImageLoadInfo();
				info.setResourceInfo(unselectedResourceId, this.isCompress);
				this.setInfo(info);
				this.display();
			}
		}
		return super.onTouchEvent(event);
	}

	public static interface MyClickListener {
		public void onClick(View v);
	}

	public void setListener(MyClickListener l) {
		mMyOnClickListener = l;
	}
}
