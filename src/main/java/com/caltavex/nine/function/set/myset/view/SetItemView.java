/*
 * Builds a white row with a text label on the left and a fixed image on the right, both centred
 * vertically. The label text and a one-pixel bottom divider arrive later through setInfo, so
 * callers set them after construction. MySetPageView calls it once per row and attaches its own
 * click listener.
 */
package com.caltavex.nine.function.set.myset.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class SetItemView extends TTSRelativeLayout{
    private TextView mTV = null;
    private TTSImageView mSetIV = null;
    /**
     * Kept for setInfo, which creates the divider view after the constructor has returned.
     */
    private Context mContext = null;

    public SetItemView(Context context) {
        super(context);

        mContext = context;
        int mViewID = 1000;

        setBackgroundColor(Color.WHITE);

        mTV = new TextView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = PxTools.px(30);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mTV.setLayoutParams(params);
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
        mTV.setIncludeFontPadding(false);
        mTV.setTextColor(Color.parseColor("#333333"));
        mTV.setSingleLine(true);
        mTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTV.setId(++mViewID);
        addView(mTV);

        mSetIV =new TTSImageView(context);
        params = new LayoutParams(PxTools.px(18), PxTools.px(30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = PxTools.px(24);
        mSetIV.setLayoutParams(params);
        mSetIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSetIV.setId(++mViewID);
        // The right-hand image comes from a local drawable resource, passed in through a
        // TTSImageLoadInfo rather than set on the view directly.
        TTSImageLoadInfo info = new TTSImageLoadInfo();
        info.setResourceInfo(R.drawable.my_setitem_img, false);
        mSetIV.setInfo(info);
        addView(mSetIV);

    }

    /**
     * Sets the label and appends a new divider at the bottom. Each call adds another divider in
     * the same place, so repeated calls pile up views. lineLeftMargin becomes the leftMargin as
     * raw pixels, without going through PxTools.px. For example, 0 puts the line flush with the
     * row's left edge.
     */
    public void setInfo(String text, int lineLeftMargin){
        mTV.setText(text);
        View view = new View(mContext);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.leftMargin = lineLeftMargin;
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#c4c4c4"));
        addView(view);
    }
}
