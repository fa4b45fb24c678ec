/*
 * Shows the products of one category of the 9.9 section as a two-per-row list inside a
 * pull-to-refresh layout, with a banner header when mHasBanner is set. The first display, a header
 * pull or a footer pull each sends a network request; onNetworkCallback then fills or extends the
 * adapter and clears the refresh indicators. Scrolling preloads the next page near the end and
 * tells the owning page whether to show its scroll-to-top control. Page number, the busy flag and
 * the end flag together keep only one list request in flight. Each list request stays silent when
 * it was triggered by scrolling.
 */
package com.caltavex.nine.function.doublenine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.request.DoubleNineBannerRequest;
import com.caltavex.nine.request.DoubleNineListRequest;
import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.widget.banner.BannerView;
import com.caltavex.nine.widget.common.TTSListAdapter;
import com.caltavex.nine.widget.common.TTSListView;
import com.caltavex.nine.widget.common.TTSPullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;

/*
 * @描述			超级9.9某一分类的商品列表，可下拉刷新、上拉加载，第一个分类带广告栏
 * 
 */
public class DoubleNineListView extends TTSPullToRefreshListView implements TTSPullToRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, BannerView.Listener, NetworkListener
{
	private BannerView mBannerView = null;													//广告栏
	private TTSListView mListView = null;													//列表
	private DoubleNineListAdapter mListAdapter = null;										//列表适配器

	private String mPageTag = null;															//页面类型
	private int mPageId = 0;																//页面ID
	private long mSubTitleId = 0;															//分类ID
	private String mSubTitleName = null;													//分类名称

	private boolean mHasBanner = false;														//是否有广告栏
	private int mIndex = 0;																	//在ViewPager中的序号

	private int mLastVisibleItem = -1;														//上次第一个可见项
	private int mCurrentPage = 0;															//最后请求的页码，请求失败时退回
	/**
	 * Set before a list request is sent and cleared only in onNetworkCallback, so a first-page
	 * request and a next-page request never overlap.
	 */
	private boolean mGettingProductList = false;											//同时只发一个列表请求
	private boolean mAutoGetNext = false;													//滚动触发的加载不提示
	private boolean mAtEndNow = false;														//已到列表末尾，首页加载时清除

	/*
	 * @描述			构造函数
	 * 
	 */
	public DoubleNineListView(Context context, boolean hasBanner, String pageTag, int pageId, String subTitleName, long subTitleId)
	{
		super(context);
		mPageTag = pageTag;
		mPageId = pageId;
		mSubTitleId = subTitleId;
		mSubTitleName = subTitleName;
		mHasBanner = hasBanner;
		setOrientation(VERTICAL);
		setOnRefreshListener(this);
		// AbsListView.LayoutParams rather than LinearLayout ones, since the view may be placed as
		// an item of a list or pager adapter.
		setLayoutParams(new AbsListView.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT));
		createListView();
		// The banner is added as a list header before setAdapter, the order ListView expects for
		// header views.
		if(mHasBanner)
			createBannerView();
		createFooterView();
		mListAdapter = new DoubleNineListAdapter(getContext());
		mListView.setAdapter(mListAdapter);
		// Runs after the list is a child, because updateSubView looks for the list among the
		// children to put the pull indicators around it.
		updateSubView();
	}

	public void setIndex(int index)
	{
		mIndex = index;
	}

	@Override
	public void onFirstDisplay()
	{
		// Shows the page's waiting view until the first network callback arrives, since
		// onNetworkCallback hides it for either request type.
		if(mHasBanner)
			getBannerInfo();
		getFirstPageProductList();
		displayWaitingView(true);
	}

	public void onHeaderRefresh(View view)
	{
		if(mHasBanner)
			getBannerInfo();
		getFirstPageProductList();
	}

	public void onFooterRefresh(View view)
	{
		getNextPageProductList(false);
	}

	/**
	 * Turns off this view's pull gesture, the list's gesture and the page's gesture, so a touch
	 * that starts on the banner is left to the banner; onBannerViewTouchUp turns all three back
	 * on.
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

	/*
	 * @描述			回到顶部
	 * 
	 */
	public void scrollToTop()
	{
		mListView.setSelection(0);
	}

	private void createListView()
	{
		mListView = new TTSListView(getContext());
		mListView.setLayoutParams(new LinearLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT));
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
		mListView.addHeaderView(mBannerView);
	}

	private void createFooterView()
	{
		View view = new View(getContext());
		view.setLayoutParams(new AbsListView.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(20)));
		view.setBackgroundColor(0xfff5f5f5);
		mListView.addFooterView(view);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Acts only when the first visible position changes, so the messages and the preload fire
		// once per new position rather than on every scroll frame.
		if(mLastVisibleItem != firstVisibleItem)
		{
			mLastVisibleItem = firstVisibleItem;
			int headerCount = mListView.getHeaderViewsCount();
			// With a banner the header count is 1: position 2 or later shows the scroll-to-top
			// control, position 1 hides it, and position 0 sends nothing.
			if(firstVisibleItem > headerCount)
				sendToPage("displayScrollToTop", true);
			else if(firstVisibleItem == headerCount)
				sendToPage("displayScrollToTop", false);

			// 距离末尾四行时预先加载下一页
			if(mListAdapter != null && firstVisibleItem == (mListAdapter.getCount() - 4))
				getNextPageProductList(true);
		}
	}

	private void displayWaitingView(boolean display)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("displayWaitingView", display);
		PageManager.getInstance().sendMessage(mPageTag, mPageId, params);
	}

	private void setPageGesture(boolean gesture)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageGesture", gesture);
		PageManager.getInstance().sendMessage(mPageTag, mPageId, params);
	}

	/*
	 * @描述			发送带序号的消息，页面只处理当前序号的消息
	 * 
	 */
	private void sendToPage(String key, Object value)
	{
		// The index lets the page ignore messages from lists in the pager that are not the current
		// one.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		params.put("index", mIndex);
		PageManager.getInstance().sendMessage(mPageTag, mPageId, params);
	}

	public void getBannerInfo()
	{
		NetworkManager.getInstance().sendNetworkRequest(new DoubleNineBannerRequest(this));
	}

	public void getFirstPageProductList()
	{
		// When a next-page request is still pending the refresh is ignored, but that request's
		// callback clears the header indicator as well.
		if(!mGettingProductList)
		{
			mGettingProductList = true;
			mAtEndNow = false;
			mCurrentPage = 0;
			sendListRequest();
		}
	}

	public void getNextPageProductList(boolean auto)
	{
		// At the end of the list a manual footer pull is answered with a message and the footer
		// indicator is closed at once; a scroll-triggered call does nothing.
		if(mAtEndNow)
		{
			if(!auto)
			{
				sendToPage("notify", "已经拉到底了~");
				onFooterRefreshComplete();
			}
		}
		else if(!mGettingProductList)
		{
			mGettingProductList = true;
			// The page number is advanced before sending; onNetworkCallback steps it back if the
			// request fails.
			mCurrentPage += 1;
			sendListRequest();
			mAutoGetNext = auto;
			StatisticsManager.getInstance().addStatistics("V1_0_0_9k9_loading", null, false);
		}
	}

	private void sendListRequest()
	{
		DoubleNineListRequest request = new DoubleNineListRequest(this);
		request.setPage(mCurrentPage);
		request.setCategoryId(mSubTitleId);
		NetworkManager.getInstance().sendNetworkRequest(request);
	}

	public void onNetworkCallback(NetworkRequest request)
	{
		displayWaitingView(false);
		// Banner and list requests share this callback and are told apart by their request class;
		// every callback hides the waiting view.
		if(request instanceof DoubleNineBannerRequest)
		{
			if(!request.isNetworkException())
				mBannerView.setInfo(((DoubleNineBannerRequest)request).infoList);
		}
		else if(request instanceof DoubleNineListRequest)
		{
			// Both indicators are closed for any list response, since the request may have come
			// from either a header or a footer pull.
			onHeaderRefreshComplete();
			onFooterRefreshComplete();
			if(request.isNetworkException())
			{
				if(!mAutoGetNext)
					sendToPage("notify", "网络不太给力呀，等会儿再试试吧~");
				// Example: page 3 fails, mCurrentPage becomes 2, and the next footer pull asks for
				// page 3 again; a failed first page stays at 0.
				if(mCurrentPage != 0)
					mCurrentPage -= 1;
			}
			else
			{
				LinkedList<ProductInfo> infoList = ((DoubleNineListRequest)request).infoList;
				if(infoList != null && !infoList.isEmpty())
				{
					// Page 0 replaces the adapter content through setInfo; later pages go through
					// updateInfo.
					if(mCurrentPage == 0)
						mListAdapter.setInfo(infoList);
					else
						mListAdapter.updateInfo(infoList);
				}
				else
				{
					// An empty or null page marks the end, which stays set until
					// getFirstPageProductList clears it; the page number is not stepped back.
					if(!mAutoGetNext)
						sendToPage("notify", "已经拉到底了~");
					mAtEndNow = true;
				}
			}
			// Cleared after both outcomes, so a failed request never blocks later ones.
			mGettingProductList = false;
			mAutoGetNext = false;
		}
	}

	/*
	 * @描述			每行左右两个商品，行数为商品数的一半，向上取整
	 * 
	 */
	private class DoubleNineListAdapter extends TTSListAdapter
	{
		private LinkedList<ProductInfo> mInfoList = new LinkedList<ProductInfo>();
		/**
		 * Kept with mInfoList across pages and handed to ProductInfo.updateInfoList on every
		 * setInfo and updateInfo call.
		 */
		private HashMap<String, ProductInfo> mInfoMap = new HashMap<String, ProductInfo>();

		public DoubleNineListAdapter(Context context)
		{
			super(context);
		}

		@Override
		public void setInfo(Object obj)
		{
			super.setInfo(obj);
			ProductInfo.updateInfoList((LinkedList<ProductInfo>)obj, mInfoList, mInfoMap);
			// Invalidated rather than changed, so the list treats the first page as new data.
			notifyDataSetInvalidated();
		}

		public void updateInfo(Object obj)
		{
			ProductInfo.updateInfoList((LinkedList<ProductInfo>)obj, mInfoList, mInfoMap);
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// Example: 5 products give (5 + 1) / 2 = 3 rows, and the third row holds product 4 and
			// a null.
			return (mInfoList.size() + 1) / 2;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		private ProductInfo getInfo(int position)
		{
			return mInfoList.size() > position ? mInfoList.get(position) : null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The key includes page, category and row, so the same line view is taken from
			// MemoryCacheManager whenever that row of that list is shown again.
			String viewKey = mPageTag + "|" + mPageId + "|" + mSubTitleId + "|" + mSubTitleName + "|" + position;
			DoubleNineListViewLine view = (DoubleNineListViewLine)MemoryCacheManager.getInstance().getItem(viewKey);
			if(view == null)
			{
				view = new DoubleNineListViewLine(getContext());
				view.setKey(viewKey);
			}
			view.setPosition(position);
			// Row n shows products 2n and 2n + 1; getInfo returns null past the end, which the
			// last row of an odd count receives.
			view.setInfo(getInfo(position * 2), getInfo(position * 2 + 1));
			view.display();
			// The returned view replaces convertView in the adapter's mViewList.
			mViewList.remove(convertView);
			mViewList.add(view);
			return view;
		}
	}
}
