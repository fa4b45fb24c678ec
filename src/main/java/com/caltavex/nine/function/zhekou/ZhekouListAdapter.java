/*
 * Shows products two per row. Incoming lists are merged through ProductInfo.updateInfoList into
 * mInfoList, with mInfoMap passed alongside. The row count is then set to the product count
 * divided by two, rounded up. getView takes the row view from MemoryCacheManager, or creates one,
 * under a key built from the list's identity and the row position, and fills it with the product
 * pair at positions 2n and 2n+1. For example, 5 products give 3 rows, and row 2 gets product 4 and
 * null.
 */
package com.caltavex.nine.function.zhekou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.widget.common.TTSListAdapter;

import java.util.HashMap;
import java.util.LinkedList;

public class ZhekouListAdapter extends TTSListAdapter
{
	private LinkedList<ProductInfo>           mInfoList        = null;

	private String                            mPageTag         = null;
	private int                               mPageId          = 0;
	private long                              mSubTitleId      = 0;
	private String                            mSubTitleName    = null;
	private String                            mViewCacheKey    = null;

	private HashMap<String, ProductInfo>      mInfoMap         = null;

	/**
	 * Number of rows, not products.
	 */
	private int                               mCount           = 0;

	public ZhekouListAdapter(Context context, String pageTag, int pageId, String subTitleName, long subTitleId)
	{
		super(context);
		mPageTag = pageTag;
		mPageId = pageId;
		mSubTitleId = subTitleId;
		mSubTitleName = subTitleName;
		// The key combines tag, page id, subtitle id and name, so rows from different lists do not
		// share cache entries.
		mViewCacheKey = mPageTag + "|" + mPageId + "|" + mSubTitleId + "|" + mSubTitleName;
		mInfoList = new LinkedList<ProductInfo>();
		mInfoMap = new HashMap<String, ProductInfo>();
	}

	@Override
	public void setInfo(Object obj)
	{
		if (obj != null)
		{
			super.setInfo(obj);
			ProductInfo.updateInfoList((LinkedList<ProductInfo>) obj, mInfoList, mInfoMap);
			mCount = mInfoList.size();
			// Rounds up: 4 products give 2 rows, and 5 products give 5/2+1 = 3.
			if (mCount % 2 == 0)
			{
				mCount = mCount / 2;
			}
			else
			{
				mCount = mCount / 2 + 1;
			}
			// setInfo invalidates all data and updateInfo only reports a change. ZhekouListView
			// uses setInfo for page 0 and updateInfo for later pages.
			notifyDataSetInvalidated();
		}
	}

	public void updateInfo(Object obj)
	{
		if (obj != null)
		{
			ProductInfo.updateInfoList((LinkedList<ProductInfo>) obj, mInfoList, mInfoMap);
			mCount = mInfoList.size();
			if (mCount % 2 == 0)
			{
				mCount = mCount / 2;
			}
			else
			{
				mCount = mCount / 2 + 1;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return mInfoList == null ? 0 : mCount;
	}

	@Override
	public Object getItem(int position)
	{
		// Rows read products directly from mInfoList, so no item object is exposed.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public void onMovedToScrapHeap(View view)
	{

	}

	private String getKey(int position)
	{
		return (mInfoList != null && mInfoList.size() > position) ? mViewCacheKey + "|" + position : null;
	}

	private ProductInfo getInfo(int position)
	{
		// Returns null past the end, which leaves the right half of the last row empty when the
		// product count is odd.
		return (mInfoList != null && mInfoList.size() > position) ? mInfoList.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProductInfo leftInfo = getInfo(position * 2);
		ProductInfo rightInfo = getInfo(position * 2 + 1);

		String viewKey = getKey(position);
		// The view is taken from the shared memory cache under this row's key, and a new one is
		// made only on a miss.
		ZhekouListViewLine view = (ZhekouListViewLine) MemoryCacheManager.getInstance().getItem(viewKey);
		if (view == null)
		{
			view = new ZhekouListViewLine(getContext());
			view.setKey(viewKey);
		}
		// Both products are set on every call, since a cached view may still hold older data.
		view.setInfo(leftInfo, rightInfo);
		view.display();

		// Stored again after each fill, so the cache keeps the latest view for this key.
		MemoryCacheManager.getInstance().addItem(viewKey, view);

		// The recycled view is swapped out of the inherited mViewList for the view actually
		// returned.
		mViewList.remove(convertView);
		mViewList.add(view);

		return view;
	}
}
