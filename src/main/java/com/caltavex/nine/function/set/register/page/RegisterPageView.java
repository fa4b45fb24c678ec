/*
 * Builds the first registration screen, where the user types a phone number. It holds a navigation
 * bar, a phone field framed by two divider lines, a notice row with an icon, a next button and a
 * line of agreement text. The only input read back is the phone field's text, which onClick puts
 * into a Bundle under "phoneNumber" for PageManager to open RegisterFinishPage, which reads an
 * extra of the same key. The view keeps no other state, and back from the title bar goes through
 * PageManager.
 */
package com.caltavex.nine.function.set.register.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSButton;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;

public class RegisterPageView extends TTSRelativeLayout implements View.OnClickListener, NavigationBar.OnBackClickListener {

	private NavigationBar mNavigationBar = null;
	private EditText mEditTextView = null;
	private TTSImageView mImageView = null;
	private TTSButton mNextButton = null;
	private TextView mProtocolTextView = null;
	
	public RegisterPageView(Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		int mViewID = 1000;
		
		//1.Add navigation bar.
		mNavigationBar = new NavigationBar(getContext());
		mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
		mNavigationBar.setTitle("注册账号");
		mNavigationBar.setBackResourceId(R.drawable.back_icon);
		mNavigationBar.setOnBackClickListener(this);
		mViewID++;
		mNavigationBar.setId(mViewID);
		addView(mNavigationBar);
		
		//2.Add a top gray line.
		View mGrayLineView = new View(context);
		// The 1-pixel divider height is raw pixels, unlike the PxTools-scaled sizes around it.
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp2.addRule(RelativeLayout.BELOW, mViewID);
		lp2.topMargin = PxTools.px(30);
		mGrayLineView.setLayoutParams(lp2);
		mGrayLineView.setBackgroundColor(Color.parseColor("#c4c4c4"));
		mViewID++;
		mGrayLineView.setId(mViewID);
		addView(mGrayLineView);
		
		//3.Add edit text.
		mEditTextView = new EditText(context);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(88));
		lp3.addRule(RelativeLayout.BELOW, mViewID);
		lp3.leftMargin = PxTools.px(30);
		mEditTextView.setLayoutParams(lp3);
		mEditTextView.setBackgroundColor(Color.TRANSPARENT);
		mEditTextView.setHintTextColor(Color.parseColor("#999999"));
		mEditTextView.setTextColor(Color.parseColor("#333333"));
		mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mEditTextView.setIncludeFontPadding(false);
		mEditTextView.setSingleLine(true);
		mEditTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// TYPE_CLASS_PHONE brings up a phone keypad, but the text is not checked for form or
		// length before it is passed on.
		mEditTextView.setInputType(InputType.TYPE_CLASS_PHONE);
		mEditTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mEditTextView.setHint("请输入手机号码");
		// Zeroing the EditText's default padding puts the text right at the left margin set in
		// lp3.
		mEditTextView.setPadding(0, 0, 0, 0);
		mViewID++;
		mEditTextView.setId(mViewID);
		addView(mEditTextView);
		
		//4.Add a bottom gray line.
		View mBottomGrayLineView = new View(context);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp4.addRule(RelativeLayout.BELOW, mViewID);
		mBottomGrayLineView.setLayoutParams(lp4);
		mBottomGrayLineView.setBackgroundColor(Color.parseColor("#c4c4c4"));
		mViewID++;
		mBottomGrayLineView.setId(mViewID);
		addView(mBottomGrayLineView);
		
		//5.Add icon.
		mImageView = new TTSImageView(context);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(PxTools.px(29), PxTools.px(29));
		lp5.leftMargin = PxTools.px(30);
		lp5.topMargin = PxTools.px(20);
		lp5.addRule(RelativeLayout.BELOW, mViewID);
		lp5.addRule(RelativeLayout.CENTER_VERTICAL);
		mImageView.setLayoutParams(lp5);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mViewID++;
		mImageView.setId(mViewID);
		TTSImageLoadInfo info = new TTSImageLoadInfo();
		info.setResourceInfo(R.drawable.register_notice_img, false);
		mImageView.setInfo(info);
		addView(mImageView);
		
		//6.Add notice info after icon.
		TextView mNoticeTV = new TextView(context);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The notice is tied to the icon and the bottom line through getId() rather than mViewID.
		// By now mViewID holds the icon's id 1005, and the notice must sit below the line, 1004,
		// while sitting right of the icon.
		lp6.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
		lp6.addRule(RelativeLayout.BELOW, mBottomGrayLineView.getId());
		lp6.leftMargin = PxTools.px(20);
		lp6.topMargin = PxTools.px(20);
		mNoticeTV.setLayoutParams(lp6);
		mNoticeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mNoticeTV.setIncludeFontPadding(false);
		mNoticeTV.setTextColor(Color.parseColor("#333333"));
		mNoticeTV.setSingleLine(true);
		mNoticeTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mViewID++;
		mNoticeTV.setId(mViewID);
		mNoticeTV.setText("此手机号用来接收验证码，请仔细填写。");
		addView(mNoticeTV);
		
		//7.Add next button.
		mNextButton = new TTSButton(context);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(90));
		// Here mViewID is the notice's id 1006, so the button's scaled 40-pixel top margin is
		// measured from the notice row.
		lp7.addRule(RelativeLayout.BELOW, mViewID);
		lp7.topMargin = PxTools.px(40);
		lp7.leftMargin = PxTools.px(20);
		lp7.rightMargin = PxTools.px(20);
		mNextButton.setLayoutParams(lp7);
		mViewID++;
		mNextButton.setId(mViewID);
		mNextButton.setLayoutParams(lp7);
		mNextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
		mNextButton.setIncludeFontPadding(false);
		mNextButton.setTextColor(Color.WHITE);
		mNextButton.setSingleLine(true);
		mNextButton.setGravity(Gravity.CENTER);
		mNextButton.setOnClickListener(this);
		mNextButton.setBackgroundResource(R.drawable.app_btn_bg);
		mNextButton.setText("下一步");
		addView(mNextButton);
		
		//8.Add protocol.
		mProtocolTextView = new TextView(context);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.BELOW, mViewID);
		lp8.leftMargin = PxTools.px(30);
		lp8.topMargin = PxTools.px(30);
		mProtocolTextView.setLayoutParams(lp8);
		mProtocolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mProtocolTextView.setIncludeFontPadding(false);
		mProtocolTextView.setTextColor(Color.parseColor("#727272"));
		mProtocolTextView.setSingleLine(true);
		mProtocolTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mViewID++;
		mProtocolTextView.setId(mViewID);
		mProtocolTextView.setText("注册即表示您已阅读并同意用户服务协议");
		addView(mProtocolTextView);
	}

	@Override
	public void onClick(View v) {
		// Any click opens the finish page with the typed phone number. The next button is the only
		// view given this listener.
		Bundle params = new Bundle();
		// getText().toString() gives an empty string when the field is blank, so an empty phone
		// number is still passed on and later sent as the user name.
		params.putString("phoneNumber", mEditTextView.getText().toString());
		PageManager.getInstance().displayPage("RegisterFinishPage", false, params);
	}

	/**
	 * The title-bar back and the system back key on RegisterPage both call PageManager.back().
	 */
	@Override
	public void onNavigationBackClick(View v) {
		PageManager.getInstance().back();
	}
	
}
