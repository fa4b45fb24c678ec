/*
 * Builds one product card and opens the product detail page when the card is tapped. The card
 * shows a square picture, a one-line title, a promo price with the struck-through regular price
 * beside it, and a badge image in the bottom-right corner. The constructor creates the child views
 * once, and setInfo later fills them from a ProductInfo, skipping the work when the sourceId is
 * unchanged. A tap is handled in two places, onClick and the tap detection in onTouchEvent, and
 * both log the same statistics key and send mInfo as JSON to "ProductDetailPage".
 */
package com.caltavex.nine.function.zhekou;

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
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class ZhekouListViewCell extends TTSRelativeLayout implements View.OnClickListener {
    private TTSImageView mImageView = null;
    private TextView mTitleView = null;
    private TextView mPriceView = null;
    private TextView mPromoPriceView = null;
    private TTSImageView mBaoyouImage = null;
    /**
     * Last product bound by setInfo; it is used for the duplicate check and is serialized when the
     * card is tapped, and it stays null until the first non-null setInfo.
     */
    private ProductInfo mInfo = null;

    /**
     * Raw screen coordinates captured at ACTION_DOWN and compared at ACTION_UP to decide whether
     * the gesture was a tap.
     */
    private float mRawY = 0;
    private float mRawX = 0;
    /**
     * Set by any ACTION_MOVE or ACTION_CANCEL after the down event, so even a small drag stops the
     * gesture from counting as a tap.
     */
    private boolean mMove = false;

    /**
     * createBaseLayout must run first because ZhekouListViewLine later reads and casts the
     * RelativeLayout.LayoutParams it installs, and the ids 1000 and 1001 set here are what the
     * title and price rules point at.
     */
    public ZhekouListViewCell(Context context) {
        super(context);

        // Create base layout
        createBaseLayout();

        // Create image view
        createImageView();

        // Create title view
        createTitleView();

        // Create price view
        createPriceView();

        // Create baoyou image view
        createBaoyouView();

        setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        // A null info is ignored and leaves the previous content on screen.
        if (info != null) {
            // If the same item,just ignore
            if (mInfo != null) {
                ProductInfo tmp = (ProductInfo) info;
                // The skip needs both sourceIds to be non-null, so a product without a sourceId is
                // always rebound. When the skip happens, a new object with the same sourceId is
                // not stored in mInfo and its fields are not shown.
                if (mInfo.sourceId != null && tmp.sourceId != null && mInfo.sourceId.equals(tmp.sourceId)) {
                    return;
                }
            }

            super.setInfo(info);

            // This cast throws ClassCastException if the caller passes anything other than a
            // ProductInfo.
            mInfo = (ProductInfo) info;

            // image info
            TTSImageLoadInfo imageInfo = new TTSImageLoadInfo();
            imageInfo.setUrlInfo(mInfo.picUrl);
            // Asks the image loader for a 300 by 300 scaled version of picUrl instead of the full
            // picture.
            imageInfo.setScaleInfo(300, 300, 0);
            imageInfo.createScaledUrl();
            mImageView.setInfo(imageInfo);

            // title info
            mTitleView.setText(mInfo.title1);

            // price info
            mPriceView.setText(mInfo.price);
            mPromoPriceView.setText(mInfo.proPrice);
        }
    }

    private void createBaseLayout() {
        // Calculate position
        int screen_width = PxTools.SCREEN_WIDTH - PxTools.px(60);
        // Two cards share the screen width minus px(60); for example, with a 720 px screen and
        // px(60) = 60, each card is 660 / 2 = 330 px wide, and its height is 330 * 450 / 343 = 432
        // after integer division.
        int width = screen_width / 2;
        int height = width * 450 / 343;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        this.setLayoutParams(lp);
        this.setBackgroundResource(R.drawable.bg_shape);
    }

    private void createImageView() {
        // Calculate position
        int screen_width = PxTools.SCREEN_WIDTH - PxTools.px(60);
        int width = screen_width / 2;

        mImageView = new TTSImageView(this.getContext());

        // The picture is a square as wide as the card, with 1 px margins that leave the card
        // background showing as a thin edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        lp.leftMargin = 1;
        lp.rightMargin = 1;
        lp.topMargin = 1;
        lp.bottomMargin = 1;
        mImageView.setLayoutParams(lp);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Id 1000 is the anchor for the title's BELOW rule in createTitleView.
        mImageView.setId(1000);

        this.addView(mImageView);
    }

    private void createTitleView() {
        mTitleView = new TextView(this.getContext());

        // Fixed height of px(104) directly under the picture; the 1 px side and bottom margins
        // match the picture's margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(104));
        lp.leftMargin = 1;
        lp.rightMargin = 1;
        lp.bottomMargin = 1;
        lp.addRule(RelativeLayout.BELOW, 1000);
        mTitleView.setLayoutParams(lp);
        mTitleView.setIncludeFontPadding(false);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setPadding(PxTools.px(14), PxTools.px(14), PxTools.px(14), 0);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.LEFT | Gravity.TOP);
        // Long titles stay on one line and are cut off at the end with an ellipsis.
        mTitleView.setSingleLine(true);
        mTitleView.setBackgroundColor(Color.WHITE);

        this.addView(mTitleView);
    }

    private void createPriceView() {
        mPromoPriceView = new TextView(this.getContext());
        RelativeLayout.LayoutParams promo_lp = new RelativeLayout.LayoutParams(
                PxTools.WRAP_CONTENT, PxTools.WRAP_CONTENT);
        promo_lp.leftMargin = PxTools.px(14);
        promo_lp.bottomMargin = PxTools.px(18);
        // The promo price is pinned to the card's bottom-left corner.
        promo_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mPromoPriceView.setLayoutParams(promo_lp);
        mPromoPriceView.setTextColor(Color.parseColor("#ff334d"));
        mPromoPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
        mPromoPriceView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        mPromoPriceView.setIncludeFontPadding(false);
        // Id 1001 lets the regular price be placed to the right of the promo price.
        mPromoPriceView.setId(1001);
        this.addView(mPromoPriceView);

        mPriceView = new TextView(this.getContext());
        RelativeLayout.LayoutParams price_lp = new RelativeLayout.LayoutParams(
                PxTools.WRAP_CONTENT, PxTools.WRAP_CONTENT);
        price_lp.bottomMargin = PxTools.px(18);
        price_lp.leftMargin = PxTools.px(14);
        price_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The regular price sits right of the promo price, with the same bottom margin so both
        // line up along the bottom.
        price_lp.addRule(RelativeLayout.RIGHT_OF, 1001);
        mPriceView.setLayoutParams(price_lp);
        mPriceView.setTextColor(Color.parseColor("#999999"));
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
        mPriceView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // The strike-through flag is ORed into the existing paint flags so the flags already set
        // are kept.
        mPriceView.getPaint().setFlags(mPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.addView(mPriceView);
    }

    private void createBaoyouView() {
        // The badge always shows the same drawable and never changes in setInfo, so every card
        // displays it.
        mBaoyouImage = new TTSImageView(this.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.px(56), PxTools.px(32));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = PxTools.px(14);
        lp.bottomMargin = PxTools.px(14);
        mBaoyouImage.setLayoutParams(lp);

        TTSImageLoadInfo info = new TTSImageLoadInfo();
        info.setResourceInfo(R.drawable.baoyou, false);
        mBaoyouImage.setInfo(info);
        this.addView(mBaoyouImage);
    }

    @Override
    public void onClick(View view) {
        // Statistics
        StatisticsManager.getInstance().addStatistics("V1_0_0_zk_item_click", null, false);

        // Show selected product detail page
        Bundle params = new Bundle();
        // mInfo is serialized as it stands, so a click before any setInfo sends the JSON of a null
        // ProductInfo.
        params.putString("productInfo", ProductInfo.toJson(mInfo));
        PageManager.getInstance().displayPage("ProductDetailPage", true, params);
    }

    /**
     * A tap is an ACTION_UP less than 10 px from the ACTION_DOWN point on both axes with no MOVE
     * or CANCEL in between; for example, down at (100, 200) and up at (105, 203) with no move
     * events opens the detail page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;

        // getAction() is compared without masking, so only the plain single-pointer action codes
        // match these checks.
        int action = event.getAction();
        float raw_x = event.getRawX();
        float raw_y = event.getRawY();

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
        if (action == MotionEvent.ACTION_UP
                && Math.abs(mRawY - raw_y) < 10 && Math.abs(mRawX - raw_x) < 10 && !mMove) {
            // Statistics
            StatisticsManager.getInstance().addStatistics("V1_0_0_zk_item_click", null, false);

            // Show selected product detail page
            Bundle params = new Bundle();
            params.putString("productInfo", ProductInfo.toJson(mInfo));
            PageManager.getInstance().displayPage("ProductDetailPage", true, params);
            // Once a tap is handled here, the event is consumed and super.onTouchEvent is not
            // called for it.
            ret = true;
        } else {
            // Every other event goes to the base class, and its return value decides whether this
            // view receives the rest of the gesture.
            ret = super.onTouchEvent(event);
        }
        return ret;
    }
}
