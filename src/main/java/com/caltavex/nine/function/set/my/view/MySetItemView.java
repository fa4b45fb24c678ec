/*
 * Settings list row on a white background, with a small icon at the left, a single-line label
 * beside it and a fixed arrow image at the right edge. The constructor builds the three children.
 * setInfo fills in the icon and label and adds a 1-pixel grey divider along the bottom, full width
 * for two specific icons and indented for every other icon.
 */
package com.caltavex.nine.function.set.my.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class MySetItemView extends TTSRelativeLayout{
	
	private TTSImageView mIV = null;
	private TextView mTV = null;
	private TTSImageView mSetIV = null;
	private Context mContext = null;

	public MySetItemView(Context context) {
		super(context);
		
		setBackgroundColor(Color.parseColor("#ffffff"));
		mContext = context;
		
		// IDs 1001 to 1003 need only be unique among this row's children, where the label's
		// RIGHT_OF rule refers to the icon's ID.
		int mViewID = 1000;
		mIV = new TTSImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxTools.px(36), PxTools.px(36));
		layoutParams.leftMargin = PxTools.px(30);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mIV.setLayoutParams(layoutParams);
		mIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mViewID++;
		mIV.setId(mViewID);
		addView(mIV);
		
		mTV = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, mIV.getId());
		layoutParams.leftMargin = PxTools.px(20);
		// The 66 right margin is larger than the arrow's 24 margin plus its 18 width (42), which
		// leaves room between the label and the arrow.
		layoutParams.rightMargin = PxTools.px(66);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mTV.setLayoutParams(layoutParams);
		mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mTV.setIncludeFontPadding(false);
		mTV.setTextColor(Color.parseColor("#333333"));
		mTV.setSingleLine(true);
		mTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mViewID++;
		mTV.setId(mViewID);
		addView(mTV);
		
		mSetIV = new TTSImageView(context);
		layoutParams = new RelativeLayout.LayoutParams(PxTools.px(18), PxTools.px(30));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = PxTools.px(24);
		mSetIV.setLayoutParams(layoutParams);
		mSetIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mViewID++;
		mSetIV.setId(mViewID);
		TTSImageLoadInfo info = new TTSImageLoadInfo();
        info.setResourceInfo(R.drawable.my_setitem_img, false);
        mSetIV.setInfo(info);
		addView(mSetIV);
	}

	/**
	 * Each call adds a new divider view and keeps the earlier ones, so calling it twice stacks two
	 * dividers.
	 */
	public void setInfo(int sourceId, String name){


		mTV.setText(name);
		TTSImageLoadInfo info1 = new TTSImageLoadInfo();
        info1.setResourceInfo(sourceId, false);
        mIV.setInfo(info1);
		// The divider is built from mContext, which the constructor saved, and is sized to match
		// the parent's width and 1 pixel high, pinned to the bottom edge.
		View view = new View(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// the divider spans the full width below these items, otherwise it is indented
		if(sourceId == R.drawable.my_set_img || sourceId == R.drawable.my_taobao_saler_img){

		}
		else{
			// For every other icon, the divider starts PxTools.px(30) in, the same inset as the
			// icon's left margin.
			lp.leftMargin = PxTools.px(30);
		}
		view.setLayoutParams(lp);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		addView(view);
	}
}
