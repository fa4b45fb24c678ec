/*
 * Builds a full-screen dimmed overlay with a white bottom panel holding four icon-and-label
 * columns and a cancel button below them. The caller hands over the share map with setShareInfo,
 * attaches the overlay with showShareView, and detaches it with hideShareView. A tap on an icon
 * writes the target into that map and passes it to ShareManager. A tap on the backdrop hides the
 * overlay. hideShareView and destroyShareView both release the icon images, and destroyShareView
 * also strips the panel, so the overlay cannot be shown again with its content.
 */
package com.caltavex.nine.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSTouchImageView;

import java.util.HashMap;

/**
 * 分享控件
 * 
 */
@SuppressLint("ViewConstructor")
public class ShareView extends RelativeLayout implements View.OnClickListener,
		TTSTouchImageView.MyClickListener {

	private Context mContext = null;

	private TTSImageView mSinaShareIV = null;

	private TTSImageView mWeixinShareIV = null;

	private TTSImageView mPYQShareIV = null;

	private TTSImageView mQQShareIV = null;

	private TTSTouchImageView mCancelIV = null;
	/**
	 * Each icon and label takes the next id by pre-increment, so they get 1001 through 1008 in
	 * build order. The cancel button uses the last one as its anchor.
	 */
	private int viewId = 1000;

	private HashMap<String, Object> mMap = null;

	private boolean isDisplaying = false;

	public ShareView(Context context) {
		super(context);

		mContext = context;
		setBackgroundColor(Color.argb(0x99, 0x00, 0x00, 0x00));
		RelativeLayout.LayoutParams mRSParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A tap on the dimmed area outside the panel reaches onClick with v == this.
		setOnClickListener(this);

		// 下部分区域
		RelativeLayout mShareBottomRL = new RelativeLayout(context);
		RelativeLayout.LayoutParams bottomParaParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PxTools.px(350));
		bottomParaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mShareBottomRL.setBackgroundColor(Color.WHITE);
		mShareBottomRL.setLayoutParams(bottomParaParams);

		// The screen is split into four equal columns, one per target. Each label is one column
		// wide and centred.
		int wid = PxTools.SCREEN_WIDTH / 4;

		// paddingW is the column width minus the 180 icon size, used as both left and top margin.
		// For example, with a column of 270 and an icon of 180, the margin is 90.
		int paddingW = wid - PxTools.px(180);
		// 新浪分享
		{
			mSinaShareIV = new TTSImageView(context);
			mSinaShareIV.setOnClickListener(this);
			RelativeLayout.LayoutParams mRSParams1 = new RelativeLayout.LayoutParams(
					PxTools.px(180), PxTools.px(180));
			mRSParams1.leftMargin = paddingW;
			mRSParams1.topMargin = paddingW;
			mSinaShareIV.setLayoutParams(mRSParams1);
			mSinaShareIV.setId(++viewId);
			mSinaShareIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mShareBottomRL.addView(mSinaShareIV);

			TextView mSinaTV = new TextView(context);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
					wid, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.BELOW, mSinaShareIV.getId());
			tvParams.topMargin = PxTools.px(20);
			mSinaTV.setLayoutParams(tvParams);
			mSinaTV.setGravity(Gravity.CENTER);
			mSinaTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
			mSinaTV.setIncludeFontPadding(false);
			mSinaTV.setText("微博");
			mSinaTV.setTextColor(Color.BLACK);
			mSinaTV.setId(++viewId);
			mShareBottomRL.addView(mSinaTV);
		}

		// 微信
		{
			mWeixinShareIV = new TTSImageView(context);
			mWeixinShareIV.setOnClickListener(this);
			RelativeLayout.LayoutParams mRSParams2 = new RelativeLayout.LayoutParams(
					PxTools.px(180), PxTools.px(180));
			// Each later icon is chained RIGHT_OF the previous icon plus paddingW, so it starts
			// one column further right.
			mRSParams2.addRule(RelativeLayout.RIGHT_OF, mSinaShareIV.getId());
			mRSParams2.leftMargin = paddingW;
			mRSParams2.topMargin = paddingW;
			mWeixinShareIV.setLayoutParams(mRSParams2);
			mWeixinShareIV.setId(++viewId);
			mWeixinShareIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mShareBottomRL.addView(mWeixinShareIV);
			

			TextView mWeiXinTV = new TextView(context);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
					wid, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.BELOW, mWeixinShareIV.getId());
			tvParams.addRule(RelativeLayout.RIGHT_OF, mSinaShareIV.getId());
			tvParams.topMargin = PxTools.px(20);
			mWeiXinTV.setLayoutParams(tvParams);
			mWeiXinTV.setGravity(Gravity.CENTER);
			mWeiXinTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
			mWeiXinTV.setIncludeFontPadding(false);
			mWeiXinTV.setText("微信");
			mWeiXinTV.setTextColor(Color.BLACK);
			mWeiXinTV.setId(++viewId);
			mShareBottomRL.addView(mWeiXinTV);
		}

		// 朋友圈
		{
			mPYQShareIV = new TTSImageView(context);
			mPYQShareIV.setOnClickListener(this);
			RelativeLayout.LayoutParams mRSParams3 = new RelativeLayout.LayoutParams(
					PxTools.px(180), PxTools.px(180));
			mRSParams3.addRule(RelativeLayout.RIGHT_OF, mWeixinShareIV.getId());
			mRSParams3.leftMargin = paddingW;
			mRSParams3.topMargin = paddingW;
			mPYQShareIV.setLayoutParams(mRSParams3);
			mPYQShareIV.setId(++viewId);
			mPYQShareIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mShareBottomRL.addView(mPYQShareIV);
		
			TextView mPYQTV = new TextView(context);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
					wid, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.BELOW, mPYQShareIV.getId());
			tvParams.addRule(RelativeLayout.RIGHT_OF, mWeixinShareIV.getId());
			tvParams.topMargin = PxTools.px(20);
			mPYQTV.setLayoutParams(tvParams);
			mPYQTV.setGravity(Gravity.CENTER);
			mPYQTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
			mPYQTV.setIncludeFontPadding(false);
			mPYQTV.setText("朋友圈");
			mPYQTV.setTextColor(Color.BLACK);
			mPYQTV.setId(++viewId);
			mShareBottomRL.addView(mPYQTV);
		}

		// QQ
		{
			mQQShareIV = new TTSImageView(context);
			mQQShareIV.setOnClickListener(this);
			RelativeLayout.LayoutParams mRSParams4 = new RelativeLayout.LayoutParams(
					PxTools.px(180), PxTools.px(180));
			// The QQ icon is pinned to the right edge with a right margin instead of joining the
			// chain.
			mRSParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mRSParams4.rightMargin = paddingW;
			mRSParams4.topMargin = paddingW;
			mQQShareIV.setLayoutParams(mRSParams4);
			mQQShareIV.setId(++viewId);
			mQQShareIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mShareBottomRL.addView(mQQShareIV);
			

			TextView mQQTV = new TextView(context);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
					wid, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tvParams.addRule(RelativeLayout.BELOW, mQQShareIV.getId());
			tvParams.topMargin = PxTools.px(20);
			mQQTV.setLayoutParams(tvParams);
			mQQTV.setGravity(Gravity.CENTER);
			mQQTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
			mQQTV.setIncludeFontPadding(false);
			mQQTV.setText("QQ");
			mQQTV.setTextColor(Color.BLACK);
			mQQTV.setId(++viewId);
			mShareBottomRL.addView(mQQTV);

		}

		// 取消按钮
		{
			mCancelIV = new TTSTouchImageView(context);
			RelativeLayout.LayoutParams mRSParams8 = new RelativeLayout.LayoutParams(
					PxTools.px(580), PxTools.px(78));
			// RelativeLayout keeps one anchor per verb, so the BELOW rule added further down
			// replaces this one.
			mRSParams8.addRule(RelativeLayout.BELOW, mQQShareIV.getId());
			// Centres the 580-wide button horizontally. For example, (1080 - 580) / 2 = 250.
			mRSParams8.leftMargin = (PxTools.SCREEN_WIDTH - PxTools.px(580)) / 2;
			mRSParams8.topMargin = PxTools.px(42);

			// viewId is now the QQ label's id, the last one given, so the button sits below the labels.
			mRSParams8.addRule(RelativeLayout.BELOW, viewId);
			mCancelIV.setLayoutParams(mRSParams8);
			// The fixed id 500 lies outside the 1001–1008 range given to the icons and labels.
			mCancelIV.setId(500);
			mCancelIV.setListener(this);

			mShareBottomRL.addView(mCancelIV);
		}

		addView(mShareBottomRL);

	}

	/**
	 * Adds the overlay to parentView unless it is shown already; hideShareView lets it show again.
	 * parentView must be non-null whenever the overlay is not shown.
	 */
	public void showShareView(ViewGroup parentView) {
		if (!isDisplaying) {
			if (getParent() == null)
				parentView.addView(this);
			// hideShareView dropped the cancel icon's listener with its image.
			mCancelIV.setListener(this);
			isDisplaying = true;
		}
	}

	/**
	 * isDisplaying is cleared even when the overlay was not attached. The getParent check skips
	 * removal when the overlay is already detached.
	 */
	public void hideShareView() {
		destroyImageViewSource();
		isDisplaying = false;
		if (getParent() != null) {
			ViewGroup parentView = (ViewGroup) getParent();
			if (parentView != null) {
				parentView.removeView(this);
			}
		}
	}

	/**
	 * Unlike hideShareView, this leaves isDisplaying unchanged, so after a destroy while shown,
	 * showShareView returns without adding anything.
	 */
	public void destroyShareView() {
		destroyImageViewSource();
		if (getParent() != null) {
			ViewGroup parentView = (ViewGroup) getParent();
			if (parentView != null) {
				parentView.removeView(this);
			}
		}

		ShareView.this.removeAllViews();
	}

	private void destroyImageViewSource() {
		if (mSinaShareIV != null) {
			mSinaShareIV.destroy();
		}

		if (mWeixinShareIV != null) {
			mWeixinShareIV.destroy();
		}

		if (mPYQShareIV != null) {
			mPYQShareIV.destroy();
		}

		if (mQQShareIV != null) {
			mQQShareIV.destroy();
		}

		if (mCancelIV != null) {
			mCancelIV.destroy();
		}
	}

	/**
	 * The map is kept by reference, and onClick writes "ShareTo" and "WeixinIsPYQ" into it, so the
	 * caller's map changes.
	 */
	public void setShareInfo(HashMap<String, Object> map) {
		mMap = map;
	}

	@Override
	public void onClick(View v) {
		// With no map or an empty one, every tap, including a tap on an icon, only hides the
		// overlay and shows a toast that share info is not set.
		if (mMap == null || mMap.size() == 0) {
			hideShareView();
			Toast.makeText(mContext, "分享信息未设置", Toast.LENGTH_SHORT).show();
		} else {
			if (mMap.containsKey("ShareTo")) {
				mMap.remove("ShareTo");
			}

			// The cancel icon and a tap on the backdrop close the overlay.
			if (v == mCancelIV || v == this) {
				hideShareView();
			} else {

				if (v == mSinaShareIV) {
					mMap.put("ShareTo", 1);
				}

				// Both WeiXin targets set "WeixinIsPYQ", which WeiXinShare unboxes without a null
				// check. ShareTo 2 selects friend chat and 3 selects the timeline.
				if (v == mWeixinShareIV) {
					// 微信好友
					mMap.put("WeixinIsPYQ", false);
					mMap.put("ShareTo", 2);
				}

				if (v == mPYQShareIV) {
					// 微信朋友圈
					mMap.put("WeixinIsPYQ", true);
					mMap.put("ShareTo", 3);
				}

				if (v == mQQShareIV) {
					mMap.put("ShareTo", 4);
				}

				// The view must be built with an Activity context, or this cast throws
				// ClassCastException.
				ShareManager.getInstance().shareMyInfo(
						(Activity) mContext, mMap);
			}
		}
	}

	/**
	 * The press, release and cancel callbacks of the cancel icon do nothing here.
	 */
	public void onClickDown(View view) {
	}

	public void onClickUp(View view) {
	}

	public void onClickCancel(View view) {
	}

}
