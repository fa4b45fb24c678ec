/*
 * Builds one product card: a square picture, a one-line title, a promotional price with the list
 * price struck through beside it, and a fixed badge in the bottom-right corner. setInfo fills the
 * views from a ProductInfo and skips the work when the product has the same sourceId as the one
 * already shown. A tap opens ProductDetailPage with the product serialized to JSON. This happens
 * either through the click listener or through the tap check in onTouchEvent, which keeps the raw
 * touch-down point and a moved flag across touch events.
 */
package com.caltavex.nine.function.zhuanti;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class ZhuantiListViewCell extends TTSRelativeLayout {

    private TTSImageView mImageView = null;
    private TextView mTitleView = null;
    private TextView mPriceView = null;
    private TextView mPromoPriceView = null;
    private TTSImageView mBaoyouImage = null;

    private ProductInfo mInfo = null;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP point to tell a
     * tap from a drag.
     */
    private float mRawY = 0;
    private float mRawX = 0;
    /**
     * Set by any ACTION_MOVE or ACTION_CANCEL after the down, so even a small drag stops
     * onTouchEvent from treating the release as a tap.
     */
    private boolean mMove = false;

    public ZhuantiListViewCell(Context context) {
        super(context);
        createBaseLayout();
        createImageView();
        createTitleView();
        createPriceView();
        createBaoyouView();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // mInfo is read when the click happens, so the page opens whichever product
                // setInfo last accepted.
                b.putString("productInfo", ProductInfo.toJson(mInfo));
                PageManager.getInstance().displayPage("ProductDetailPage", true, b);
            }
        });
    }

    @Override
    public void setInfo(Object info) {
        if (info != null) {
            if (mInfo != null) {
                ProductInfo tmp = (ProductInfo) info;
                // The same non-null sourceId means the same product, so the image reload and text
                // updates are skipped; a null sourceId on either side always refreshes.
                if (mInfo.sourceId != null && tmp.sourceId != null && mInfo.sourceId.equals(tmp.sourceId)) {
                    return;
                }
            }

            super.setInfo(info);

            mInfo = (ProductInfo) info;

            TTSImageLoadInfo i = new TTSImageLoadInfo();
            i.setUrlInfo(mInfo.picUrl);
            i.setScaleInfo(300, 300, 0);
            i.createScaledUrl();
            mImageView.setInfo(i);
            mTitleView.setText(mInfo.title1);

            mPriceView.setText(mInfo.price);
            mPromoPriceView.setText(mInfo.proPrice);
        }
    }

    private void createBaseLayout() {
        // Card width is half of the screen width less three px(20) gaps (left, middle, right);
        // with a 720-px screen and px(60) of 60 that is 330, and the height 330*450/343 in integer
        // math is 432.
        int imageSize = (PxTools.SCREEN_WIDTH - PxTools.px(60)) / 2;
        int relativeLayoutHeight = imageSize * 450 / 343;
        LayoutParams l = new LayoutParams(imageSize, relativeLayoutHeight);
        setLayoutParams(l);
        setBackgroundResource(R.drawable.bg_shape);
    }

    private void createImageView() {
        int imageSize = (PxTools.SCREEN_WIDTH - PxTools.px(60)) / 2;

        mImageView = new TTSImageView(getContext());

        // The 1-px margins leave a thin edge of the card's own background showing around the
        // picture.
        LayoutParams l = new LayoutParams(imageSize, imageSize);
        l.leftMargin = 1;
        l.rightMargin = 1;
        l.topMargin = 1;
        l.bottomMargin = 1;
        mImageView.setLayoutParams(l);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Id 1000 anchors the title through the BELOW rule in createTitleView; the promo price's
        // id 1001 does the same for the list price's RIGHT_OF rule.
        mImageView.setId(1000);

        addView(mImageView);
    }

    private void createTitleView() {
        mTitleView = new TextView(getContext());

        LayoutParams l = new LayoutParams(PxTools.MATCH_PARENT, PxTools.px(104));
        l.leftMargin = 1;
        l.rightMargin = 1;
        l.bottomMargin = 1;
        l.addRule(RelativeLayout.BELOW, 1000);

        mTitleView.setLayoutParams(l);
        mTitleView.setIncludeFontPadding(false);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setPadding(PxTools.px(14), PxTools.px(14), PxTools.px(14), 0);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.LEFT | Gravity.TOP);
        // Single line with an END ellipsis cuts long titles short instead of wrapping them down
        // toward the prices.
        mTitleView.setSingleLine(true);
        mTitleView.setBackgroundColor(Color.WHITE);

        addView(mTitleView);
    }

    private void createPriceView() {
        mPromoPriceView = new TextView(getContext());

        LayoutParams lp = new LayoutParams(PxTools.WRAP_CONTENT, PxTools.WRAP_CONTENT);
        lp.leftMargin = PxTools.px(14);
        lp.bottomMargin = PxTools.px(18);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mPromoPriceView.setLayoutParams(lp);
        mPromoPriceView.setTextColor(Color.parseColor("#ff334d"));
        mPromoPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
        mPromoPriceView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        mPromoPriceView.setIncludeFontPadding(false);
        mPromoPriceView.setId(1001);
        addView(mPromoPriceView);

        mPriceView = new TextView(getContext());
        LayoutParams l = new LayoutParams(PxTools.WRAP_CONTENT, PxTools.WRAP_CONTENT);
        l.bottomMargin = PxTools.px(18);
        l.leftMargin = PxTools.px(14);
        l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        l.addRule(RelativeLayout.RIGHT_OF, 1001);

        mPriceView.setLayoutParams(l);
        mPriceView.setTextColor(Color.parseColor("#999999"));
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
        mPriceView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // Adds the strike-through flag to the existing paint flags so the list price reads as the
        // old price.
        mPriceView.getPaint().setFlags(mPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        addView(mPriceView);
    }

    private void createBaoyouView() {
        mBaoyouImage = new TTSImageView(getContext());

        LayoutParams l = new LayoutParams(PxTools.px(56), PxTools.px(32));
        l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        l.rightMargin = PxTools.px(14);
        l.bottomMargin = PxTools.px(14);

        mBaoyouImage.setLayoutParams(l);
        TTSImageLoadInfo i = new TTSImageLoadInfo();
        // The badge comes from a drawable resource, is set once here, and is never changed by
        // setInfo.
        i.setResourceInfo(R.drawable.baoyou, false);
        mBaoyouImage.setInfo(i);

        addView(mBaoyouImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;

        int action = event.getAction();
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        if (action == MotionEvent.ACTION_DOWN) {
            mRawY = event.getRawY();
            mRawX = event.getRawX();
            mMove = false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mMove = true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            mMove = true;
        }
        if (action == MotionEvent.ACTION_UP) {
            // A release within 10 raw pixels of the down point on both axes, with no move or
            // cancel in between, counts as a tap and opens the product page directly; anything
            // else goes to the framework handler.
            if (Math.abs(mRawY - rawY) < 10 && Math.abs(mRawX - rawX) < 10 && !mMove) {
                Bundle b = new Bundle();
                b.putString("productInfo", ProductInfo.toJson(mInfo));
                PageManager.getInstance().displayPage("ProductDetailPage", true, b);
            } else {
                res = super.onTouchEvent(event);
            }
        } else {
            // Every other action is also passed to the framework handler, and its result is
            // returned.
            res = super.onTouchEvent(event);
        }

        return res;
    }
}
