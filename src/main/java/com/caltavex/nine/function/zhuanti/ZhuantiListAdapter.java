/*
 * Feeds a two-column product grid: a list of ProductInfo is split into rows of two, and each row
 * is a ZhutiListViewLine looked up in MemoryCacheManager by a string key, or built and displayed
 * when the lookup returns nothing. The key combines the page and subtitle identity passed to the
 * constructor with the row position, so rows of different lists get distinct keys in the shared
 * cache.
 */
package com.caltavex.nine.function.zhuanti;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.widget.common.TTSListAdapter;

import java.util.LinkedList;

public class ZhuantiListAdapter extends TTSListAdapter {

    private LinkedList<ProductInfo> mInfoList = null;

    private String mPageTag = null;
    private int mPageId = 0;
    private long mSubTitleId = 0;
    private String mSubTitleName = null;

    private String mViewCacheKey = null;
    private int mCount = 0;

    public ZhuantiListAdapter(Context context, String pageTag, int pageId, String subTitleName, long subTitleId) {
        super(context);
        mPageTag = pageTag;
        mPageId = pageId;
        mSubTitleId = subTitleId;
        mSubTitleName = subTitleName;

        // Prefix for every row key; for example tag "P", page id 3, subtitle id -1000 and name
        // "zhuanti" give "P|3|-1000|zhuanti".
        mViewCacheKey = mPageTag + "|" + mPageId + "|" + mSubTitleId + "|" + mSubTitleName;
    }

    @Override
    public void setInfo(Object info) {
        if (info != null) {
            super.setInfo(info);
            mInfoList = (LinkedList<ProductInfo>) info;

            // The row count is the product count halved and rounded up: 5 products give 5/2+1 = 3
            // rows, and the last row holds only one product.
            mCount = mInfoList.size();
            if (mCount % 2 == 0) {
                mCount = mCount / 2;
            } else {
                mCount = mCount /2 + 1;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mInfoList == null ? 0 : mCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getKey(int position) {
        return mInfoList != null && mInfoList.size() > position ? mViewCacheKey + "|" + position : null;
    }

    private ProductInfo getInfo(int position) {
        return mInfoList != null && mInfoList.size() > position ? mInfoList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row n shows products 2n and 2n+1; getInfo returns null past the end, so the right cell
        // stays empty for an odd last row.
        ProductInfo leftInfo = getInfo(position * 2);
        ProductInfo rightInfo = getInfo(position * 2 + 1);

        String viewKey = getKey(position);
        ZhutiListViewLine view = (ZhutiListViewLine) MemoryCacheManager.getInstance().getItem(viewKey);

        if (view == null) {
            view = new ZhutiListViewLine(getContext());
            view.setInfo(leftInfo, rightInfo);
            view.setKey(viewKey);
            view.display();
        }

        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }
}
