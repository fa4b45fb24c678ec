/*
 * An auto-scrolling image banner: a pager of looped pages, a row of position dots over it, and a
 * timer that advances one page every five seconds. For n items with n > 1 the adapter builds n + 2
 * pages, with a copy of the last item at page 0 and a copy of the first at page n + 1, and
 * onPageSelected jumps off those copies without animation so the loop looks endless. setInfo feeds
 * the adapter, rebuilds the dots and posts INIT_DISPLAY, which moves to the first real page and
 * starts the timer. The stopAnimation flag is shared by the timer, the touch handling and the
 * public stop/start methods. A near-still touch counts as a click, which records a statistic and
 * may open a page.
 */
package com.caltavex.nine.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.widget.banner.info.BannerInfo;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSSelectedImageView;
import com.caltavex.nine.widget.common.TTSViewPager;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Banner滚动图
 *
 */
public class BannerView extends TTSRelativeLayout implements ViewPager.OnPageChangeListener {
	private BannerViewPager mViewPager = null;
	private BannerViewAdapter mViewAdapter = null;
	private TTSRelativeLayout mCircleLayout = null;
	private LinkedList<TTSSelectedImageView> mCircleViewList = null;
	/**
	 * Pager index that the timer advances from and that clicks map back to an item; onPageSelected
	 * keeps it in 1..n once wrap jumps settle.
	 */
	private int mCurrentItem = 0;
	private LinkedList<BannerInfo> mInfoList = null;
	private TimerHandler mTimerHandler = null;
	/**
	 * Index of the dot now shown as selected, so the next page change can clear it.
	 */
	private int mCurrentCircle = 0;
	/**
	 * Raw screen coordinates saved at ACTION_DOWN and compared at ACTION_UP to tell a tap from a
	 * swipe.
	 */
	private float mRawY = 0;
	private float mRawX = 0;
    /**
     * While true, timer ticks keep firing but do not move the pager.
     */
    private boolean stopAnimation = false;
	private Listener mListener = null;
     
	public BannerView(Context context) {
		super(context);
		// Uses AbsListView layout params so the banner can sit as a row of a list, at a fixed
		// height of px(240).
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(240));
		setLayoutParams(lp);
		// The pager is added before the dot layout, so the dots are drawn on top of the images.
		createViewPager();
		createCircleViews();		
		createTimer();
	}

	@Override
	public void display() {
		super.display();	
		// A single page has nowhere to advance to, so the timer is started only for two or more
		// pages.
		if (mViewAdapter.getCount() > 1)
			mTimerHandler.startTimer();
	}

	@Override
	public void hide() {
		super.hide();
		mTimerHandler.stopTimer();
	}

	@Override
	public void setInfo(Object info) {
		if (info != null) {
			super.setInfo(info);
			mInfoList = (LinkedList<BannerInfo>) info;
			mViewAdapter.setInfo(mInfoList);
			createCircles();
			// Drops any pending tick so the restart in initDisplay leaves only one tick loop
			// running.
			mTimerHandler.destroy();
			// 第二个页面为真实的第一个页面，所以显示条数大于1才需要切换到第一页，否则需要切换到第0页
			if(mInfoList.size() == 1) {
				mCurrentItem = 0;
			} else if(mInfoList.size() > 1) {
				mCurrentItem = 1;
			}
			// Posted as a message, so setCurrentItem runs after the adapter has been refreshed; an
			// empty list leaves mCurrentItem at its old value.
			mTimerHandler.initDisplay();
		}
	}
	
	private void createTimer() {
		mTimerHandler = new TimerHandler();
	}
	
	
	private void createViewPager() {
		mViewPager = new BannerViewPager(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		mViewPager.setLayoutParams(lp);
		mViewPager.setOnPageChangeListener(this);
		addView(mViewPager);
		
		mViewAdapter = new BannerViewAdapter(getContext());
		mViewPager.setAdapter(mViewAdapter);
	}
	
	private void createCircleViews() {
		mCircleLayout = new TTSRelativeLayout(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(16));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin = PxTools.px(10);
		mCircleLayout.setLayoutParams(lp);
		mCircleLayout.setBackgroundColor(Color.TRANSPARENT);
		addView(mCircleLayout);
		mCircleViewList = new LinkedList<TTSSelectedImageView>();
	}
	
	/**
	 * Keeps one dot per item, but only for two or more items; fewer removes every dot. Dots are
	 * px(16) wide at left margins of px(32) times their index, e.g. 0, 32 and 64 for three items.
	 * Extra dots are removed from the end, and new dots start unselected until a page change
	 * selects one.
	 */
	private void createCircles() { 
		int size = mInfoList.size();
		if (size < 2) {
			for (TTSSelectedImageView circleView: mCircleViewList) {
				mCircleLayout.removeView(circleView);
				circleView.destroy();
			}
			mCircleViewList.clear();
		} else {
			while (size > mCircleViewList.size()) {
				TTSSelectedImageView circleView = new TTSSelectedImageView(getContext());
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.px(16), PxTools.px(16));			
				lp.leftMargin = PxTools.px(32) * mCircleViewList.size();	
				circleView.setLayoutParams(lp);
				circleView.setSelectedResourceId(R.drawable.banner_circle_selected);
				circleView.setUnselectedResourceId(R.drawable.banner_circle);
				circleView.setSelected(false);
				mCircleLayout.addView(circleView);
				mCircleViewList.add(circleView);
			} 
			while (size < mCircleViewList.size()) {
				TTSSelectedImageView circleView = mCircleViewList.removeLast();
				mCircleLayout.removeView(circleView);
				circleView.destroy();
			}
		}
	}
	
	/**
	 * Maps a pager index to a dot index. With 3 items (5 pages), page 0 gives dot 2, page 4 gives
	 * dot 0 and page 2 gives dot 1.
	 */
	private void changeCircleState(int targetCircleIndex) {
		int viewSize = mViewAdapter.getCount();
		if(viewSize > 2) {
			int changeCircleIndex = 0;
			if(targetCircleIndex == 0) {
				changeCircleIndex = viewSize - 3;
			} else if(targetCircleIndex == (viewSize - 1)) {
				changeCircleIndex = 0;
			} else {
				changeCircleIndex = targetCircleIndex - 1;
			}
			
			// The bounds checks cover a dot list that has been shortened since mCurrentCircle was
			// set.
			if (mCurrentCircle < mCircleViewList.size())
				mCircleViewList.get(mCurrentCircle).setSelected(false);
			if (changeCircleIndex < mCircleViewList.size()) {
				mCircleViewList.get(changeCircleIndex).setSelected(true);
				mCurrentCircle = changeCircleIndex;
			}
		}
	}
	
	/**
	 * Sets only the flag; no message is sent or removed, so a running tick loop goes on but stops
	 * moving pages.
	 */
	public void stopAnimation() {
	    stopAnimation = true;
	}
	
	public void startAnimation() {
	    stopAnimation = false;
	}
	
	@SuppressLint("HandlerLeak")
	private class TimerHandler extends Handler {
		public static final int TIMER_INTERVAL = 5000;
		public static final int ANIMATION_MESSAGE = 0;
		public static final int INIT_DISPLAY = 1;
		
		public void initDisplay() {
			sendEmptyMessage(INIT_DISPLAY);
		}
		
		public void startTimer() {
			stopAnimation = false;
			removeMessages(ANIMATION_MESSAGE);
			sendEmptyMessageDelayed(ANIMATION_MESSAGE, TIMER_INTERVAL);
		}
		
		/**
		 * stopTimer and destroy have the same effect: hold the flag and cancel the pending tick,
		 * so no further ticks come until startTimer.
		 */
		public void stopTimer() {
			stopAnimation = true;
			removeMessages(ANIMATION_MESSAGE);
		}
		
		public void destroy() {
			stopAnimation = true;
			removeMessages(ANIMATION_MESSAGE);
		}		

		@Override
		public void handleMessage(Message message) {
			int what = message.what;
			// A tick advances one page unless stopAnimation is set, then always schedules the
			// next. It leaves stopAnimation as it is, so a held finger or stopAnimation() keeps the
			// pages still until released.
			if (what == ANIMATION_MESSAGE) {
				int nextItem = mCurrentItem + 1;
				// With a single page, nextItem 1 is not below count 1, so the pager stays put
				// while ticks keep being scheduled.
				if (nextItem < mViewAdapter.getCount()) {
		            if(!stopAnimation) {
		            	mViewPager.setCurrentItem(nextItem, true);
		            }
				}
				sendEmptyMessageDelayed(ANIMATION_MESSAGE, TIMER_INTERVAL);
			} else if (what == INIT_DISPLAY) {
				// Moves to the page chosen in setInfo, then starts the tick loop from there.
				mViewPager.setCurrentItem(mCurrentItem, true);
				startTimer();
			}
		}		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 页面切换之后，改变圆圈的状态
	 */
	@Override
	public void onPageSelected(int position) {
		// Wraps the loop. With 3 items (5 pages), landing on page 0 jumps to page 3, the real last
		// item, and landing on page 4 jumps to page 1, the real first.
		changeCircleState(position);
		int viewSize = mViewAdapter.getCount();
		if(viewSize > 2) {
			if(position == 0) {
				int targetIndex = viewSize - 2;
				if(targetIndex >= 0) {
					// A non-animated setCurrentItem to another page calls onPageSelected again
					// with the target, and that call records mCurrentItem.
					mViewPager.setCurrentItem(targetIndex, false);
				} else {
					mCurrentItem = position;
				}
			} else if(position == (viewSize - 1)) {
				int targetIndex = 1;
				if(targetIndex < viewSize) {
					mViewPager.setCurrentItem(targetIndex, false);
				} else {
					mCurrentItem = position;
				}
			} else {
				mCurrentItem = position;
			}
		}
	}
	
	/**
	 * Maps the current page to its item the same way the dots do: page 0 gives the last item, page
	 * n + 1 the first, and any other page p gives item p - 1. With one item the page index is used
	 * as is.
	 */
	private void onBannerClick() {
		if (mInfoList != null) {
			int infoIndex = mCurrentItem;
			if(mInfoList.size() > 1) {
				if(mCurrentItem == 0) {
					infoIndex = mInfoList.size() - 1;
				} else if(mCurrentItem == (mInfoList.size() + 1)) {
					infoIndex = 0;
				} else {
					infoIndex = mCurrentItem - 1;
				}
			}
			BannerInfo info = mInfoList.get(infoIndex);
			if (info != null) {
				HashMap<String, String> attribute = new HashMap<String, String>();
				attribute.put("title", info.title);
				// The statistic is recorded for every click on a non-null item; only banner types
				// 1 and 0 open a page, and any other type only records the click.
				StatisticsManager.getInstance().addStatistics("V1_0_0_9k9_banner_click", attribute, false);
				if (info.bannerType == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("BannerInfo", BannerInfo.toJson(info));
					PageManager.getInstance().displayPage("ZhuantiPage", true, bundle);
				} else if (info.bannerType == 0) {
					Bundle bundle = new Bundle();
					bundle.putString("BannerInfo", BannerInfo.toJson(info));
					PageManager.getInstance().displayPage("MPage", true, bundle);
				}
			}
		}
	}
	
	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	/**
	 * Told when a finger goes down on the banner and when the touch ends, is cancelled or falls
	 * outside.
	 */
	public static interface Listener {
		public void onBannerViewTouchDown();
		public void onBannerViewTouchUp();
	}
	
	/**
	 * Pager that watches raw touch events to hold auto-advance during a touch and to detect taps.
	 */
	private class BannerViewPager extends TTSViewPager {
		
		public BannerViewPager(Context context) {
			super(context);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// 没有Adapter或者页面为空时，不处理点击
		    PagerAdapter adapter = getAdapter();
		    if(adapter == null || adapter.getCount() == 0) {
		        return super.onTouchEvent(event);
		    }

			final int action = event.getAction();
			float currentX = event.getRawX();
			float currentY = event.getRawY();

			if (action == MotionEvent.ACTION_DOWN) {
				if (mListener != null)
					mListener.onBannerViewTouchDown();
				mRawY = event.getRawY();
				mRawX = event.getRawX();
				// Auto-advance is held while a finger is down and released on UP, or on CANCEL when
				// the list takes the gesture.
				stopAnimation = true;
			}
			if (action == MotionEvent.ACTION_CANCEL && mListener != null) {
				mListener.onBannerViewTouchUp();
			}
			if (action == MotionEvent.ACTION_CANCEL) {
				stopAnimation = false;
			}
			// ACTION_OUTSIDE only notifies the listener and leaves stopAnimation as it is.
			if (action == MotionEvent.ACTION_OUTSIDE && mListener != null) {
				mListener.onBannerViewTouchUp();
			}
			if (action == MotionEvent.ACTION_UP) {
				if (mListener != null)
					mListener.onBannerViewTouchUp();
				// A tap is a lift within 10 raw pixels of the down point on both axes; anything
				// further counts as a swipe.
				if (Math.abs(mRawY - currentY) < 10 && Math.abs(mRawX - currentX) < 10) {
					onBannerClick();
				}
				stopAnimation = false;
			}

			
			// Every event still goes to the ViewPager, so swiping keeps working alongside tap
			// detection.
			return super.onTouchEvent(event);
		}
	}
}
