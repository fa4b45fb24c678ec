/*
 * Builds a static about-us screen entirely in the constructor. It stacks a navigation bar whose
 * back button leaves through PageManager, a full-size background image below the bar, a contact
 * label near the top, and a version label placed at a fixed fraction of the screen height. Nothing
 * on the screen changes after construction.
 */
package com.caltavex.nine.function.set.aboutus;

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
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.system.SystemTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;

public class AboutUsPageView extends TTSRelativeLayout
	implements NavigationBar.OnBackClickListener{
	
	private TTSImageView mAboutUsIV = null;
	private NavigationBar mNavigationBar = null;

	public AboutUsPageView(final Context context) {
		super(context);
		
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		
		mNavigationBar = new NavigationBar(getContext());
		mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
		mNavigationBar.setBackResourceId(R.drawable.back_icon);
		mNavigationBar.setOnBackClickListener(this);
		mNavigationBar.setTitle("关于我们");
		addView(mNavigationBar);
		
		mAboutUsIV = new TTSImageView(context);
		RelativeLayout.LayoutParams params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Starts 88 below the top, under the navigation bar, and FIT_XY stretches the image over
		// the rest of the screen without keeping its aspect ratio.
		params1.topMargin = PxTools.px(88);
		mAboutUsIV.setLayoutParams(params1);
		mAboutUsIV.setScaleType(ImageView.ScaleType.FIT_XY);
		
		TTSImageLoadInfo imageInfo = new TTSImageLoadInfo();
		imageInfo.setResourceInfo(R.drawable.about_us_bg_img, false);
		mAboutUsIV.setInfo(imageInfo);
		addView(mAboutUsIV);
		
		TextView emailTV = new TextView(context);
		RelativeLayout.LayoutParams params2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Top 128 places the label 40 below the image's top edge; because it is added after the
		// image, it draws over the image.
		params2.topMargin = PxTools.px(128);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emailTV.setLayoutParams(params2);
		emailTV.setBackgroundColor(Color.parseColor("#ffffff"));
		emailTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		emailTV.setIncludeFontPadding(false);
		emailTV.setTextColor(Color.parseColor("#999999"));
		emailTV.setSingleLine(true);
		emailTV.setGravity(Gravity.CENTER);
		// Padding of 30 at the sides and 12 above and below extends the white background around
		// the text so it reads as a box.
		emailTV.setPadding(PxTools.px(30), PxTools.px(12), 
				PxTools.px(30), PxTools.px(12));
		emailTV.setText("support@mail.example");
		addView(emailTV);
		
		TextView versionTV = new TextView(context);
		RelativeLayout.LayoutParams params3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Multiplying before dividing keeps the integer math from truncating, since 980 / 1280
		// alone would be 0. On a 1280-high screen this gives 980; on a 1920-high screen it gives
		// 1470.
		params3.topMargin = PxTools.SCREEN_HEIGHT * 980 / 1280;
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.rightMargin = PxTools.px(194);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		versionTV.setLayoutParams(params3);
		versionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(24));
		versionTV.setIncludeFontPadding(false);
		versionTV.setTextColor(Color.parseColor("#abacad"));
		versionTV.setSingleLine(true);
		versionTV.setGravity(Gravity.CENTER);
		// Shown as "v" followed by the version name from SystemTools, for example v1.2 for a
		// version name of 1.2.
		versionTV.setText("v" + SystemTools.getInstance().getVersionName());
		versionTV.setPadding(0, 0, 0, 0);
		addView(versionTV);
	}

	@Override
	public void onNavigationBackClick(View v) {
		// The bar's back button leaves the page the same way the system back key does in
		// AboutUsPage.
		PageManager.getInstance().back();
	}

}
