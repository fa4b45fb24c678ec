/*
 * Holds one list row with up to two ZhekouListViewCell cards side by side, and acts as a
 * memory-cache item. setInfo creates each cell on first use and then rebinds it. display registers
 * the row with MemoryCacheManager under the key given by setKey, and the cache gives the memory
 * back by calling clearMemory, which hides the row.
 */
package com.caltavex.nine.function.zhekou;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.cache.MemoryCacheItem;
import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class ZhekouListViewLine extends TTSRelativeLayout implements MemoryCacheItem {
    private ZhekouListViewCell mRightView = null;
    private ZhekouListViewCell mLeftView = null;
    private int mPosition = 0;

    // key
    private String mKey = null;

    public ZhekouListViewLine(Context context) {
        super(context);

        // Create base layout
        int screen_width = PxTools.SCREEN_WIDTH - PxTools.px(60);
        int width = screen_width / 2;
        int height = width * 450 / 343;

        // The row is one card height plus px(20) of top spacing; with a 432 px card that is 452 px
        // when px(20) = 20.
        height += PxTools.px(20);

        // AbsListView.LayoutParams is used because the row is an item of a list view.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(PxTools.MATCH_PARENT, height);
        this.setLayoutParams(lp);
        this.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    @Override
    public void display() {
        // The guard adds the row to the cache only on the change from hidden to displayed, so
        // repeated display calls do not add it again.
        if (!isDisplaying()) {
            super.display();
            MemoryCacheManager.getInstance().addItem(this.mKey, this);
        }
    }

    /* Position operations */
    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setInfo(ProductInfo leftInfo, ProductInfo rightInfo) {
        // When leftInfo is null nothing is updated, not even the right cell. When rightInfo is
        // null, an existing right cell keeps its old product.
        if (leftInfo != null) {
            super.setInfo(leftInfo);

            updateLeftView(leftInfo);
            updateRightView(rightInfo);
        }
    }

    private void updateLeftView(ProductInfo leftInfo) {
        if (leftInfo != null) {
            // left view
            if (mLeftView == null) {
                mLeftView = new ZhekouListViewCell(this.getContext());
                // This reuses the RelativeLayout.LayoutParams set by the cell constructor. With a
                // 720 px screen, 20 + 330 + 20 + 330 + 20 = 720, so the cells sit at the left and
                // right edges with a 20 px gap between them.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLeftView.getLayoutParams();
                lp.leftMargin = PxTools.px(20);
                lp.topMargin = PxTools.px(20);
                mLeftView.setLayoutParams(lp);
                this.addView(mLeftView);
            }
            mLeftView.setInfo(leftInfo);
        }
    }

    private void updateRightView(ProductInfo rightInfo) {
        if (rightInfo != null) {
            // right view
            if (mRightView == null) {
                mRightView = new ZhekouListViewCell(this.getContext());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRightView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = PxTools.px(20);
                lp.topMargin = PxTools.px(20);
                mRightView.setLayoutParams(lp);
                this.addView(mRightView);
            }
            mRightView.setInfo(rightInfo);
        }
    }

    /* MemoryCache Item operations */
    @Override
    public int getSize() {
        // A fixed size is reported to the cache manager whatever the row contains.
        return 722000;
    }


    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void setKey(String key) {
        mKey = key;
    }

    @Override
    public void clearMemory() {
        // hide is posted to this view's message queue, so it runs later and not inside the cache
        // manager's call.
        this.post(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
}
