/*
 * Shows one topic as a list with a banner image header, a px(20) spacer footer and the two-column
 * product rows from ZhuantiListAdapter. setInfo must run first to take the topic id from a
 * BannerInfo. On first display the view asks its page to show a waiting indicator and sends a
 * TopicDetailRequest. The network callback hides the indicator, posts the topic title to the page,
 * hands the product list to the adapter and loads the banner picture. Messages to the page go
 * through PageManager under the page tag and id given to the constructor.
 */
package com.caltavex.nine.function.zhuanti;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.caltavex.nine.request.TopicDetailRequest;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.banner.info.BannerInfo;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSListView;

import java.util.HashMap;

public class ZhuantiListView extends TTSListView implements AbsListView.OnScrollListener, NetworkListener {

    private TTSImageView mBannerView = null;
    private ZhuantiListAdapter mListAdapter = null;

    private String mPageTag = null;
    private int mPageId = 0;
    private long mSubTitleId = 0;
    private String mSubTitleName = null;
    private int mTopicId = 0;

    public ZhuantiListView(Context context, String pageTag, int pageId, String subTitleName, long subTitleId) {
        super(context);
        mPageTag = pageTag;
        mPageId = pageId;
        mSubTitleId = subTitleId;
        mSubTitleName = subTitleName;

        // Header and footer are added before setAdapter, an order that older Android list views
        // require for headers and footers.
        createListView();
        createBannerView();
        createFooterView();
        createListAdpter();
    }

    @Override
    public void setInfo(Object info) {
        if (info != null) {
            super.setInfo(info);
            BannerInfo b = (BannerInfo) info;
            // Stays 0 until a non-null BannerInfo arrives, and sendRequest sends whatever value is
            // held at that moment.
            mTopicId = b.topicId;
        }
    }

    @Override
    public void onFirstDisplay() {
        displayWaitingView(true);
        sendRequest();
    }

    private void createListView() {
        setOnScrollListener(this);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    private void createBannerView() {
        mBannerView = new TTSImageView(getContext());
        AbsListView.LayoutParams l = new LayoutParams(PxTools.MATCH_PARENT, PxTools.px(240));
        mBannerView.setLayoutParams(l);
        mBannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addHeaderView(mBannerView);
    }

    private void createFooterView() {
        View view = new View(getContext());
        AbsListView.LayoutParams l = new LayoutParams(PxTools.MATCH_PARENT, PxTools.px(20));
        view.setLayoutParams(l);

        addFooterView(view);
    }

    private void createListAdpter() {
        mListAdapter = new ZhuantiListAdapter(getContext(), mPageTag, mPageId, mSubTitleName, mSubTitleId);
        setAdapter(mListAdapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void displayWaitingView(boolean flag) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The "displayWaitingView" key matches the one that ZhuantiPage.onReceivePageParams
        // checks.
        params.put("displayWaitingView", flag);
        PageManager.getInstance().sendMessage(mPageTag, mPageId, params);
    }

    public void sendRequest() {
        TopicDetailRequest request = new TopicDetailRequest(this);
        request.setTopicId(mTopicId);
        NetworkManager.getInstance().sendNetworkRequest(request);
    }

    @Override
    public void onNetworkCallback(NetworkRequest networkRequest) {
        // The indicator is hidden on every callback, before the type check, so it also goes away
        // when the request came back without info.
        displayWaitingView(false);
        if (networkRequest instanceof TopicDetailRequest) {
            TopicDetailRequest request = (TopicDetailRequest) networkRequest;

            // With no info nothing else changes: the title, the list and the banner keep their
            // earlier state.
            if (request.info != null) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("title", request.info.title);
                PageManager.getInstance().sendMessage(mPageTag, mPageId, params);

                mListAdapter.setInfo(request.info.dataList);
                TTSImageLoadInfo i = new TTSImageLoadInfo();
                i.setUrlInfo(request.info.picUrl);
                // The banner is requested scaled to 720 by 240 before display, to fill the
                // header's px(240) height.
                i.setScaleInfo(720, 240, 0);
                i.createScaledUrl();
                mBannerView.setInfo(i);
                mBannerView.display();
            }
        }
    }

}
