/*
 * Shows a pull-to-refresh list of discounted products, optionally with a banner header, and loads
 * it page by page from the network. Paging state lives in mCurrentPage and a few flags.
 * mGettingProductList allows one list request at a time, mAtEndNow records that an empty page
 * arrived, and mAutoGetNext marks scroll-triggered loads so their toasts are suppressed.
 * onNetworkCallback sends page 0 to the adapter's setInfo and later pages to updateInfo.
 * Scroll-to-top, waiting-view and gesture changes go to the hosting page through
 * PageManager.sendMessage. The constructor only builds views, and loading begins with
 * onFirstDisplay.
 */
package com.caltavex.nine.function.zhekou;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.request.DoubleNineBannerRequest;
import com.caltavex.nine.request.DoubleNineListRequest;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.support.system.SystemTools;
import com.caltavex.nine.widget.banner.BannerView;
import com.caltavex.nine.widget.common.TTSListView;
import com.caltavex.nine.widget.common.TTSPullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;

public class ZhekouListView extends TTSPullToRefreshListView implements TTSPullToRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, BannerView.Listener, NetworkListener
{
	private BannerView                  mBannerView            = null;
	private TTSListView                 mListView              = null;
	private ZhekouListAdapter           mListAdapter           = null;

	private String                      mPageTag               = null;
	private int                         mPageId                = 0;
	private long                        mSubTitleId            = 0;
	private String                      mSubTitleName          = null;

	private boolean                     mHasBanner             = false;
	private int                         mIndex                 = 0;

	/**
	 * Starts at -1 so the first onScroll call is always handled.
	 */
	private int                         lastVisibleItem        = -1;
	private int                         mCurrentPage           = 0;
	private boolean                     mGettingProductList    = false;
	private boolean                     mAutoGetNext           = false;
	private boolean                     mAtEndNow              = false;

	public ZhekouListView(Context context, boolean hasBanner, String pageTag, int pageId, String subTitleName, long subTitleId)
	{
		super(context);
		mPageTag = pageTag;
		mPageId = pageId;
		mSubTitleId = subTitleId;
		mSubTitleName = subTitleName;
		mHasBanner = hasBanner;
		setOrientation(VERTICAL);
		setOnRefreshListener(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		setLayoutParams(lp);
		createListView();
		if (mHasBanner)
		{
			createBannerView();
		}
		createFooterView();
		createListAdpter();
		updateSubView();
	}

	public void setIndex(int index)
	{
		mIndex = index;
	}

	/**
	 * Shows the waiting view until the first callback arrives, which hides it.
	 */
	public void onFirstDisplay()
	{
		getFirstPageProductList();
		displayWaitingView(true);
	}

	/**
	 * A pull from the header reloads the banner, if there is one, and restarts from page 0.
	 */
	public void onHeaderRefresh(View view)
	{
		if (mHasBanner)
			getBannerInfo();
		getFirstPageProductList();
	}

	public void onFooterRefresh(View view)
	{
		getNextPageProductList(false);
	}

	/**
	 * While the banner is touched, gestures are turned off on this view and the inner list, and
	 * the hosting page is told to disable its own, until touch-up turns them back on.
	 */
	public void onBannerViewTouchDown()
	{
		setGestureAvailable(false);
		mListView.setGestureAvailable(false);
		setPageGesture(false);
	}

	public void onBannerViewTouchUp()
	{
		setGestureAvailable(true);
		mListView.setGestureAvailable(true);
		setPageGesture(true);
	}

	/**
	 * Only invalidates the adapter's data and does not move the list itself.
	 */
	public void scrollToTop()
	{
		if (mListAdapter != null)
			mListAdapter.notifyDataSetInvalidated();
	}

	private void createListView()
	{
		mListView = new TTSListView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
		mListView.setLayoutParams(lp);
		mListView.setOnScrollListener(this);
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setVerticalScrollBarEnabled(false);
		addView(mListView);
	}

	private void createBannerView()
	{
		mBannerView = new BannerView(getContext());
		mBannerView.setListener(this);
		// As a header, the banner shifts every list position by one, and onScroll allows for this
		// through getHeaderViewsCount.
		mListView.addHeaderView(mBannerView);
	}

	private void createFooterView()
	{
		View view = new View(getContext());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(20));
		view.setLayoutParams(lp);
		view.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mListView.addFooterView(view);
	}

	private void createListAdpter()
	{
		mListAdapter = new ZhekouListAdapter(getContext(), mPageTag, mPageId, mSubTitleName, mSubTitleId);
		mListView.setAdapter(mListAdapter);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	/**
	 * Runs only when the first visible position changes, not on every pixel of scrolling.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (lastVisibleItem != firstVisibleItem)
		{
			lastVisibleItem = firstVisibleItem;
			int headerCount = mListView.getHeaderViewsCount();
			// With a banner, headerCount is 1. Position 2 or more shows the scroll-to-top button,
			// position 1 hides it, and position 0 leaves it as it is.
			if (firstVisibleItem > headerCount)
			{
				displayScrollToTopButton(true);
			}
			else if (firstVisibleItem == headerCount)
			{
				displayScrollToTopButton(false);
			}

			if (mListAdapter != null)
			{
				// Prefetches when the first visible position equals the row count minus 4, for
				// example 6 when there are 10 rows. This position counts header views.
				if (firstVisibleItem == (mListAdapter.getCount() - 4))
				{
					getNextPageProductList(true);
				}
			}
		}
	}

	private void displayScrollToTopButton(boolean display)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("displayScrollToTop", display);
		params.put("index", mIndex);
		// The hosting page is addressed by tag and id, and index tells it which list sent the
		// message.
		PageManager.getInstance().sendMessage(mPageTag, mPageId, params);
	}

	private void displayWaitingView(boolean display)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("displayWaitingView", display);
		PageManager.getInstance().sendMessage(mPageTag, mPageId, params);
	}

	public void getBannerInfo()
	{
		DoubleNineBannerRequest request = new DoubleNineBannerRequest(this);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	public void getFirstPageProductList()
	{
		// Ignored while any list request is pending, so pulls do not stack.
		if (!mGettingProductList)
		{
			mGettingProductList = true;
			// A new first page clears the end marker, so paging can resume after a refresh.
			mAtEndNow = false;
			mCurrentPage = 0;
			DoubleNineListRequest request = new DoubleNineListRequest(this);
			request.setPage(mCurrentPage);
			request.setType("zhekou");
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}

	public void getNextPageProductList(boolean auto)
	{
		// Once the end is reached, a manual pull shows a toast and closes the footer, and an
		// automatic prefetch does nothing.
		if (mAtEndNow)
		{
			if (!auto)
			{
				Toast.makeText(SystemTools.getInstance().getContext(), "已经拉到底了~", Toast.LENGTH_SHORT).show();
				onFooterRefreshComplete();
			}
		}
		else if (!mGettingProductList)
		{
			mGettingProductList = true;
			// The page is advanced before sending, and a failed callback moves it back.
			mCurrentPage += 1;
			DoubleNineListRequest request = new DoubleNineListRequest(this);
			request.setPage(mCurrentPage);
			request.setType("zhekou");
			NetworkManager.getInstance().sendNetworkRequest(request);
			if (auto)
			{
				mAutoGetNext = true;
			}
			StatisticsManager.getInstance().addStatistics("V1_0_0_zk_loading", null, false);
		}
	}

	public void onNetworkCallback(NetworkRequest request)
	{
		// The waiting view is hidden after any callback, banner or list, success or failure.
		displayWaitingView(false);
		if (request instanceof DoubleNineBannerRequest)
		{
			if (!request.isNetworkException())
			{
				// On failure the banner keeps its previous content.
				mBannerView.setInfo(((DoubleNineBannerRequest) request).infoList);
			}
		}
		else if (request instanceof DoubleNineListRequest)
		{
			// Both refresh indicators are closed because the callback does not record which one
			// started the request.
			onHeaderRefreshComplete();
			onFooterRefreshComplete();
			if (request.isNetworkException())
			{
				if (!mAutoGetNext)
				{
					Toast.makeText(SystemTools.getInstance().getContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
				}
				// Rolling back lets the next attempt ask for the same page. Page 0 stays at 0.
				if (mCurrentPage != 0)
				{
					mCurrentPage -= 1;
				}
				mGettingProductList = false;
				mAutoGetNext = false;
			}
			else
			{
				LinkedList<ProductInfo> infoList = ((DoubleNineListRequest) request).infoList;
				if (infoList != null && !infoList.isEmpty())
				{
					// Page 0 replaces the list through setInfo, and later pages are merged in
					// through updateInfo.
					if (mCurrentPage == 0)
					{
						mListAdapter.setInfo(infoList);
					}
					else
					{
						mListAdapter.updateInfo(infoList);
					}
				}
				else
				{
					if (!mAutoGetNext)
					{
						Toast.makeText(SystemTools.getInstance().getContext(), "已经拉到底了~", Toast.LENGTH_SHORT).show();
					}
					// An empty or null page marks the end, so later prefetches stop until a
					// first-page reload.
					mAtEndNow = true;
				}
				// Both flags are cleared on success and on failure, so the next request can go
				// out.
				mGettingProductList = false;
				mAutoGetNext = false;
			}
		}
	}

	/**
	 * Tells the hosting page under the pageGesture key whether its own gestures should be on.
	 */
	private void setPageGesture(boolean gesture)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageGesture", gesture);
		PageManager.getInstance().sendMessage(mPageTag, mPageId, params);
	}
}
