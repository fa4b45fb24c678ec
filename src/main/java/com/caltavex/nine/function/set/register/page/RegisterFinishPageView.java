/*
 * Builds and drives the form that completes a registration, stacking an auth code row, nickname,
 * password and confirm fields and a finish button from top to bottom. A finish tap checks the
 * fields locally. If they pass, it sends one TTSUserLoginRequest with this view as listener,
 * carrying the phone number given at construction, the password, the nickname and the device GUID.
 * onNetworkCallback then either shows an error toast or saves the returned user through
 * LoginPageView and asks PageManager for the home page.
 */
package com.caltavex.nine.function.set.register.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltavex.nine.R;
import com.caltavex.nine.function.set.login.info.TTSUserInfo;
import com.caltavex.nine.function.set.login.page.LoginPageView;
import com.caltavex.nine.function.set.login.request.TTSUserLoginRequest;
import com.caltavex.nine.function.set.register.view.AuthCodeView;
import com.caltavex.nine.function.set.register.view.MyEditTextView;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.system.SystemTools;
import com.caltavex.nine.widget.common.TTSButton;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;

public class RegisterFinishPageView extends TTSRelativeLayout implements View.OnClickListener,
		NavigationBar.OnBackClickListener, NetworkListener {
	
	private NavigationBar mNavigationBar = null;
	private AuthCodeView mAuthCodeView = null;
	private MyEditTextView mNiceNameView = null;
	private MyEditTextView mPasswordEV = null;
	private MyEditTextView mSurePasswordEV = null;
	private TTSButton mFinshBtn = null;
	/** The phone number typed on the register page, the new account's user name. */
	private String mPhoneNumber = null;
	
	public RegisterFinishPageView(Context context, String phoneNumber) {
		super(context);
		mPhoneNumber = phoneNumber;

		//1.Set page background.
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		int mViewID = 1000;
		
		//2.Add navigation bar.
		mNavigationBar = new NavigationBar(getContext());
		mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
		mNavigationBar.setTitle("完成注册");
		mNavigationBar.setBackResourceId(R.drawable.back_icon);
		mNavigationBar.setOnBackClickListener(this);
		mViewID++;
		mNavigationBar.setId(mViewID);
		addView(mNavigationBar);
		
		//3.Add auth code
		mAuthCodeView = new AuthCodeView(context);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(90));
		lp3.addRule(RelativeLayout.BELOW, mViewID);
		lp3.topMargin = PxTools.px(30);
		mAuthCodeView.setLayoutParams(lp3);
		mViewID++;
		mAuthCodeView.setId(mViewID);
		addView(mAuthCodeView);

		//4.Add a middle gray line.
		View mGrayLineView = new View(context);
		// A height of 1 is raw pixels, not passed through PxTools, so the divider stays one pixel
		// thick whatever the scale.
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp4.addRule(RelativeLayout.BELOW, mViewID);
		lp4.topMargin = PxTools.px(30);
		mGrayLineView.setLayoutParams(lp4);
		mGrayLineView.setBackgroundColor(Color.parseColor("#c4c4c4"));
		mViewID++;
		mGrayLineView.setId(mViewID);
		addView(mGrayLineView);
		
		//5.Add nice name input.
		mNiceNameView = new MyEditTextView(context);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
		lp5.addRule(RelativeLayout.BELOW, mViewID);
		mNiceNameView.setLayoutParams(lp5);
		mViewID++;
		mNiceNameView.setId(mViewID);
		mNiceNameView.setHintAndLineLeftMargin("请输入昵称", PxTools.px(30));
		addView(mNiceNameView);
		
		//6.Add password input.
		mPasswordEV = new MyEditTextView(context);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
		lp6.addRule(RelativeLayout.BELOW, mViewID);
		mPasswordEV.setLayoutParams(lp6);
		mViewID++;
		mPasswordEV.setId(mViewID);
		mPasswordEV.setHintAndLineLeftMargin("设置密码(6-20个字符)", PxTools.px(30));
		addView(mPasswordEV);
		
		//7.Add sure password input
		mSurePasswordEV = new MyEditTextView(context);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(89));
		lp7.addRule(RelativeLayout.BELOW, mViewID);
		mSurePasswordEV.setLayoutParams(lp7);
		mViewID++;
		mSurePasswordEV.setId(mViewID);
		mSurePasswordEV.setHintAndLineLeftMargin("确认密码", 0);
		addView(mSurePasswordEV);
		
		//8.Add finish button.
		mFinshBtn = new TTSButton(context);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PxTools.px(90));
		lp8.addRule(RelativeLayout.BELOW, mViewID);
		lp8.topMargin = PxTools.px(40);
		lp8.leftMargin = PxTools.px(20);
		lp8.rightMargin = PxTools.px(20);
		mFinshBtn.setLayoutParams(lp8);
		mViewID++;
		mFinshBtn.setId(mViewID);
		mFinshBtn.setLayoutParams(lp8);
		mFinshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
		mFinshBtn.setIncludeFontPadding(false);
		mFinshBtn.setTextColor(Color.WHITE);
		mFinshBtn.setSingleLine(true);
		mFinshBtn.setGravity(Gravity.CENTER);
		mFinshBtn.setOnClickListener(this);
		mFinshBtn.setBackgroundResource(R.drawable.app_btn_bg);
		mFinshBtn.setText("完成");
		addView(mFinshBtn);

	}

	/**
	 * Runs on each finish tap. The empty check comes first, so a blank nickname with mismatched
	 * passwords shows only the empty-field toast, and equality is compared only once all three
	 * fields are non-empty. Only emptiness and equality are tested here, not length.
	 */
	@Override
	public void onClick(View v) {
		String nick = mNiceNameView.getEditTextContent();
		String password = mPasswordEV.getEditTextContent();
		String surePassword = mSurePasswordEV.getEditTextContent();
		if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(password) || TextUtils.isEmpty(surePassword)) {
			Toast.makeText(getContext(), "昵称和密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(surePassword)) {
			Toast.makeText(getContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			// Registering answers as a login does, with the new user's info.
			TTSUserLoginRequest request = new TTSUserLoginRequest(this);
			request.setUrl("https://uc.loginhost.example/ajax/register");
			// mPhoneNumber is sent as it was handed in; if the intent had no "phoneNumber" extra
			// it is null, and nothing here checks it.
			request.setUsername(mPhoneNumber);
			request.setPassword(password);
			request.updateParams("nick", nick);
			request.setTmpuserid(SystemTools.getInstance().getGUID());
			NetworkManager.getInstance().sendNetworkRequest(request);
		}
	}

	/**
	 * The title-bar back does the same as the system back key on RegisterFinishPage, going through
	 * PageManager.
	 */
	@Override
	public void onNavigationBackClick(View v) {
		PageManager.getInstance().back();
	}

	/**
	 * Receives the reply to the request sent in onClick. The cast holds because the only request
	 * this view creates is a TTSUserLoginRequest naming this view as listener. A network exception
	 * is tested first and wins over everything else. Otherwise a missing user or a ttsId of zero
	 * or less is reported as the number already being taken, so a reply with ttsId 0 lands there
	 * instead of logging in.
	 */
	@Override
	public void onNetworkCallback(NetworkRequest request) {
		TTSUserInfo userInfo = ((TTSUserLoginRequest) request).getUserInfo();
		if (request.isNetworkException()) {
			Toast.makeText(getContext(), "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (userInfo == null || userInfo.ttsId <= 0) {
			Toast.makeText(getContext(), "该手机号已注册~~", Toast.LENGTH_SHORT).show();
		} else {
			// The new user is logged in and both register pages close.
			LoginPageView.saveLoginUser(userInfo.ttsId, userInfo.nick, userInfo.headImg, userInfo.sex);
			PageManager.getInstance().goToHomePage();
			// The welcome text uses the nick returned in userInfo, not the one typed into the
			// form.
			Toast.makeText(getContext(), "欢迎" + userInfo.nick, Toast.LENGTH_SHORT).show();
		}
	}

}
