/*
 * Header row for the user section: an avatar on the left, the user name beside it, and register,
 * login and logout buttons at the right edge. updateUserInfo reads the login state, avatar URL and
 * name from ConfigManager, refreshes the avatar and name, then calls setLoginStatus to show either
 * logout alone or login and register. Button taps go through onClick to the BtnClickedListener set
 * by setBtnClickedListener; until a listener is set, taps do nothing.
 */
package com.caltavex.nine.function.set.my.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.R;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class MyHeadView extends TTSRelativeLayout implements View.OnClickListener{

	
	private TTSImageView mHeadIV = null;
	private TextView mNameTV = null;
	
	private Button mLoginBtn = null;
	private Button mRegisterBtn = null;
	private Button mLogoutBtn = null;
	
	private BtnClickedListener mListener = null;
	
	public MyHeadView(Context context) {
		super(context);
		// Child IDs come from pre-incrementing this counter: 1001 avatar, 1002 name, 1003
		// register, 1004 login, 1005 logout. The name's RIGHT_OF rule needs the avatar's ID set
		// before it is built.
		int mViewID = 1000;
		mHeadIV = new TTSImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxTools.px(118), PxTools.px(118));
		layoutParams.leftMargin = PxTools.px(30);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mHeadIV.setLayoutParams(layoutParams);
		mHeadIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mViewID++;
		mHeadIV.setId(mViewID);
		// Until updateUserInfo runs, the avatar shows the default head drawable.
		TTSImageLoadInfo info = new TTSImageLoadInfo();
        info.setResourceInfo(R.drawable.my_default_head_img, false);
        mHeadIV.setInfo(info);
		addView(mHeadIV);
		
		mNameTV = new TextView(context);
		// The name fills the width to the right of the avatar; single-line mode with an end
		// ellipsis keeps a long name to one row.
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, mHeadIV.getId());
		layoutParams.leftMargin = PxTools.px(20);
		layoutParams.rightMargin = PxTools.px(20);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mNameTV.setLayoutParams(layoutParams);
		mNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(30));
		mNameTV.setIncludeFontPadding(false);
		mNameTV.setTextColor(Color.parseColor("#ffffff"));
		mNameTV.setSingleLine(true);
		mNameTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mNameTV.setTypeface(Typeface.DEFAULT_BOLD);
		mNameTV.setEllipsize(TextUtils.TruncateAt.END);
		mViewID++;
		mNameTV.setId(mViewID);
		addView(mNameTV);
		
		
		mRegisterBtn = new Button(context);
		// The buttons share one size and centre line at the right edge: login and logout take the
		// same spot, and register sits left of login (30 margin, 160 login, 20 gap). All start
		// hidden, and setLoginStatus decides which show.
		layoutParams = new RelativeLayout.LayoutParams(PxTools.px(160), PxTools.px(60));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = PxTools.px(210);
		mRegisterBtn.setLayoutParams(layoutParams);
		mViewID++;
		mRegisterBtn.setId(mViewID);
		mRegisterBtn.setVisibility(GONE);
		mRegisterBtn.setOnClickListener(this);
		mRegisterBtn.setBackgroundResource(R.drawable.my_register_img);
		addView(mRegisterBtn);
		
		
		mLoginBtn = new Button(context);
		layoutParams = new RelativeLayout.LayoutParams(PxTools.px(160), PxTools.px(60));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = PxTools.px(30);
		mLoginBtn.setLayoutParams(layoutParams);
		mViewID++;
		mLoginBtn.setId(mViewID);
		mLoginBtn.setVisibility(GONE);
		mLoginBtn.setOnClickListener(this);
		mLoginBtn.setBackgroundResource(R.drawable.my_login_img);
		addView(mLoginBtn);
		
		mLogoutBtn = new Button(context);
		layoutParams = new RelativeLayout.LayoutParams(PxTools.px(160), PxTools.px(60));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = PxTools.px(30);
		mLogoutBtn.setLayoutParams(layoutParams);
		mViewID++;
		mLogoutBtn.setId(mViewID);
		mLogoutBtn.setVisibility(GONE);
		mLogoutBtn.setOnClickListener(this);
		mLogoutBtn.setBackgroundResource(R.drawable.my_logout_img);
		addView(mLogoutBtn);
	}
	
	public void updateUserInfo() {
		// When logged out, the avatar goes back to the default drawable and the name is cleared
		// with null, so a previous user's details do not remain.
		if (!ConfigManager.getInstance().isUserLoginNow()) {
			setLoginStatus(false);
			TTSImageLoadInfo info = new TTSImageLoadInfo();
            info.setResourceInfo(R.drawable.my_default_head_img, false);
            mHeadIV.setInfo(info);
            mHeadIV.display();
            mNameTV.setText(null);
		}
		else {
			setLoginStatus(true);
			// When logged in, each call builds a new load info with circle settings and the stored
			// head URL, replacing whatever the avatar showed before, then calls display.
			TTSImageLoadInfo info = new TTSImageLoadInfo();
			info.setCircleInfo(Color.parseColor("#ffffff"), 1, Color.parseColor("#cccccc"));
			info.setUrlInfo(ConfigManager.getInstance().getUserHeadUrl());
            mHeadIV.setInfo(info);
            mHeadIV.display();
            mNameTV.setText(ConfigManager.getInstance().getUserName());
		}
	}
	
	/**
	 * Login and logout share one spot, so exactly one of them is visible after any call, and
	 * register is always shown or hidden together with login.
	 */
	public void setLoginStatus(boolean isLogin){
			if(isLogin){
				mLoginBtn.setVisibility(GONE);
				mRegisterBtn.setVisibility(GONE);
				mLogoutBtn.setVisibility(VISIBLE);
			}
			else{
				mLoginBtn.setVisibility(VISIBLE);
				mRegisterBtn.setVisibility(VISIBLE);
				mLogoutBtn.setVisibility(GONE);
			}
	}
	 
	@Override
	public void onFirstDisplay() {
		super.onFirstDisplay();
		
	}
	
	@Override
	public void onClick(View v) {
		// A tap matches at most one button, and with no listener set the tap is dropped.
		if(v == mRegisterBtn && mListener != null){
			mListener.onRegisterBtnClickedListener();
		}
		if(v == mLoginBtn && mListener != null){
			mListener.onLoginBtnClickedListener();
		}
		if(v == mLogoutBtn && mListener != null){
			mListener.onLogoutBtnClickedListener();
		}
	}
	public void setBtnClickedListener(BtnClickedListener listener){
		mListener = listener;
	}
	
	/**
	 * Holds one callback per button; since setLoginStatus hides the others, only the visible
	 * buttons can fire their callbacks.
	 */
	public interface BtnClickedListener{
		public void onRegisterBtnClickedListener();
		public void onLoginBtnClickedListener();
		public void onLogoutBtnClickedListener();
		
	}
	
	
}
