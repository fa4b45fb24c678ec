/*
 * One row of the product grid, holding up to two ZhuantiListViewCell cards and registered as a
 * MemoryCacheItem so the adapter can reuse it by key. Cards are created on the first setInfo that
 * needs them and refreshed on later calls. display adds the row to MemoryCacheManager under its
 * key, so setKey must come before display, as the adapter does.
 */
package com.caltavex.nine.function.zhuanti;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.cache.MemoryCacheItem;
import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class ZhutiListViewLine extends TTSRelativeLayout implements MemoryCacheItem {

    private ZhuantiListViewCell mRightView = null;
    private ZhuantiListViewCell mLeftView = null;

    private int mPosition = 0;
    private String mKey = null;

    public ZhutiListViewLine(Context context) {
        super(context);

        int imageSize = (PxTools.SCREEN_WIDTH - PxTools.px(60)) / 2;
        // Row height is the card height plus the px(20) top margin that each card gets.
        int relativeLayoutHeight = imageSize * 450 / 343 + PxTools.px(20);

        AbsListView.LayoutParams l = new AbsListView.LayoutParams(PxTools.MATCH_PARENT, relativeLayoutHeight);
        setLayoutParams(l);
    }

    @Override
    public void display() {
        // The isDisplaying check keeps repeated display calls from adding the row to the cache
        // more than once.
        if (!isDisplaying()) {
            super.display();
            MemoryCacheManager.getInstance().addItem(mKey, this);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setInfo(ProductInfo leftProduct, ProductInfo rightProduct) {
        // A row with no left product is left unchanged; a missing right product leaves any
        // existing right card as it was.
        if (leftProduct != null) {
            super.setInfo(leftProduct);
            updateLeftView(leftProduct);
            updateRightView(rightProduct);
        }
    }

    private void updateLeftView(ProductInfo leftProduct) {
        if (leftProduct != null) {
            if (mLeftView == null) {
                mLeftView = new ZhuantiListViewCell(getContext());
                // The params read back are the ones the cell set on itself in createBaseLayout;
                // only the margins and alignment are added here.
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mLeftView.getLayoutParams();
                l.leftMargin = PxTools.px(20);
                l.topMargin = PxTools.px(20);
                mLeftView.setLayoutParams(l);
                addView(mLeftView);
            }
            mLeftView.setInfo(leftProduct);
        }
    }

    private void updateRightView(ProductInfo rightProduct) {
        if (rightProduct != null) {
            if (mRightView == null) {
                mRightView = new ZhuantiListViewCell(getContext());
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mRightView.getLayoutParams();
                l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                l.rightMargin = PxTools.px(20);
                l.topMargin = PxTools.px(20);
                mRightView.setLayoutParams(l);
                addView(mRightView);
            }
            mRightView.setInfo(rightProduct);
        }
    }

    @Override
    public int getSize() {
        // Reports a fixed size to the cache, whatever the row shows.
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
        hide();
    }
}
