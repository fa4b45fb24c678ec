/*
 * Builds the account login screen and drives two login paths. One is an email and password form
 * sent as a TTSUserLoginRequest. The other is Weibo, WeChat or QQ authorization, whose token and
 * id thirdLoginInfo2TTS turns into a ThirdLoginRequest. mLoginType records which third-party
 * channel was last started, so onActivityResult forwards results only to that SDK. Both request
 * kinds report back through onNetworkCallback, which hides the waiting mask shown at each send. A
 * positive ttsId leads to onUserLogin, which stores the user, notifies MyPage and leaves the page.
 */
package com.caltavex.nine.function.set.login.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavex.nine.R;
import com.caltavex.nine.function.set.login.info.TTSUserInfo;
import com.caltavex.nine.function.set.login.info.ThirdLoginInfo;
import com.caltavex.nine.function.set.login.request.TTSUserLoginRequest;
import com.caltavex.nine.function.set.login.request.ThirdLoginRequest;
import com.caltavex.nine.function.set.login.view.ThirdLoginView;
import com.caltavex.nine.function.set.register.view.MyEditTextView;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.support.system.JsonOperations;
import com.caltavex.nine.support.system.SystemTools;
import com.caltavex.nine.widget.common.TTSButton;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.caltavex.nine.widget.waiting.WaitingView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own listener for the back arrow, the login button, the third-party buttons, QQ
 * results and network replies, so all of these callbacks land on this instance and share its
 * fields.
 */
public class LoginPageView extends TTSRelativeLayout implements IUiListener, ThirdLoginView.ThirdLoginListener,
		View.OnClickListener, NavigationBar.OnBackClickListener, NetworkListener {

	/** Activity对象 */
	private Activity mActivity = null;

	/** 顶部导航栏 */
	private NavigationBar mNavigationBar = null;

	/** 邮箱输入框 */
	private MyEditTextView mTeleNumEV = null;
	/** 密码输入框 */
	private MyEditTextView mPassWordEV = null;

	/** 登录按钮 */
	private TTSButton mLoginBtn = null;

	/** 等待遮罩 */
	private WaitingView mWaitView = null;

	/** 第三方登录 */
	private ThirdLoginView mThirdLoginView = null;

	/** 腾讯登录 */
	private Tencent mTencent = null;

	/** 新浪微博SsoHandler */
	private SsoHandler mSsoHandler = null;
	/** 新浪微博AuthInfo，第三方应用信息 */
	private AuthInfo mAuthInfo = null;
	/** 新浪微博AccessToken */
	private Oauth2AccessToken mAccessToken = null;

	/** 第三方登录渠道：1 新浪，2 微信，3 QQ */
	private int mLoginType = 0;

	/**
	 * Children are stacked by chaining RelativeLayout BELOW rules. mViewID starts at 1000 and each
	 * view takes ++mViewID, while each rule reads mViewID before that increment, which is the
	 * previous view's id. Traced: navigation bar 1001, label 1002, third-party row 1003 below
	 * 1002, divider 1004 below 1003, email 1005, password 1006, button 1007 below 1006. A view
	 * inserted into this chain must take its id in the same order, or the rules skip or repeat a
	 * view.
	 */
	public LoginPageView(Context context, String pageTag, int pageId) {
		super(context);
		int mViewID = 1000;
		// The context must be an Activity, because it is needed later to launch the Weibo, WeChat
		// and QQ authorizations; any other context throws ClassCastException here.
		mActivity = (Activity) context;
		setBackgroundColor(Color.parseColor("#f5f5f5"));

		// 顶部导航栏
		mNavigationBar = new NavigationBar(getContext());
		mNavigationBar.setBackResourceId(R.drawable.back_icon);
		mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
		mNavigationBar.setOnBackClickListener(this);
		mNavigationBar.setTitle("账户登录 ");
		mNavigationBar.setId(++mViewID);
		addView(mNavigationBar);

		//快捷登录
		TextView quickLogin = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,PxTools.px(76));
		params.leftMargin = PxTools.px(20);
		// The label has no BELOW rule, so only its margins from the parent's top-left corner place
		// it.
		params.topMargin = PxTools.px(88);
		quickLogin.setLayoutParams(params);
		quickLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		quickLogin.setIncludeFontPadding(false);
		quickLogin.setTextColor(Color.parseColor("#878787"));
		quickLogin.setSingleLine(true);
		quickLogin.setGravity(Gravity.CENTER);
		quickLogin.setId(++mViewID);
		quickLogin.setText("快捷登录");
		addView(quickLogin);

		//第三方登录
		mThirdLoginView = new ThirdLoginView(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,PxTools.px(130));
		params.addRule(RelativeLayout.BELOW, mViewID);
		mThirdLoginView.setLayoutParams(params);
		mThirdLoginView.setId(++mViewID);
		mThirdLoginView.setThirdLoginListener(this);
		addView(mThirdLoginView);

		//分割线 
		View view = new View(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1);
		params.addRule(RelativeLayout.BELOW, mViewID);
		// The divider sits below the third-party row with a gap of px(30) plus px(88).
		params.topMargin = PxTools.px(30) + PxTools.px(88);
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		view.setId(++mViewID);
		addView(view);

		//邮箱
		mTeleNumEV = new MyEditTextView(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,PxTools.px(89));
		params.addRule(RelativeLayout.BELOW, mViewID);
		mTeleNumEV.setLayoutParams(params);
		mTeleNumEV.setId(++mViewID);
		mTeleNumEV.setEditInputType(InputType.TYPE_CLASS_TEXT);
		mTeleNumEV.setHintAndLineLeftMargin("邮箱",PxTools.px(30));
		addView(mTeleNumEV);

		//密码
		mPassWordEV = new MyEditTextView(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,PxTools.px(89));
		params.addRule(RelativeLayout.BELOW, mViewID);
		mPassWordEV.setLayoutParams(params);
		mPassWordEV.setId(++mViewID);
		// Combining the text class with the password variation makes the field mask what is typed.
		mPassWordEV.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mPassWordEV.setHintAndLineLeftMargin("密码", 0);
		addView(mPassWordEV);

		//登录按钮
		mLoginBtn = new TTSButton(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,PxTools.px(88));
		params.addRule(RelativeLayout.BELOW, mViewID);
		params.leftMargin = PxTools.px(30);
		params.rightMargin = PxTools.px(30);
		params.topMargin  = PxTools.px(40);
		mLoginBtn.setLayoutParams(params);
		mLoginBtn.setId(++mViewID);
		mLoginBtn.setLayoutParams(params);
		mLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
		mLoginBtn.setIncludeFontPadding(false);
		mLoginBtn.setTextColor(Color.WHITE);
		mLoginBtn.setSingleLine(true);
		mLoginBtn.setGravity(Gravity.CENTER);
		mLoginBtn.setOnClickListener(this);
		mLoginBtn.setBackgroundResource(R.drawable.app_btn_bg);
		mLoginBtn.setText("登       录");
		addView(mLoginBtn);

		//等待遮罩
		mWaitView = new WaitingView(context);

		// One AuthInfo is built with the app key, redirect URL and scope list. The single
		// SsoHandler built from it is shared by sinaLogin, which starts authorization, and
		// onActivityResult, which completes it.
		mAuthInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(mActivity, mAuthInfo);

		//QQ登录的第一步创建
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext().getApplicationContext());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are routed by the last channel started: 3 goes to Tencent and 1 goes to the
		// Weibo SsoHandler. Type 2 (WeChat) and 0 reach neither SDK.
		if (mTencent != null && mLoginType == 3) 
			mTencent.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if (mSsoHandler != null && mLoginType == 1) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		} 
	}

	@Override
	public void onClick(View v) {
		if (v == mLoginBtn) {
			// The statistics event is recorded before validation, so rejected taps are counted
			// too.
			StatisticsManager.getInstance().addStatistics("V1_0_0_wd_login_click", null, false);

			String user = mTeleNumEV.getEditTextContent();
			String psd = mPassWordEV.getEditTextContent();

			// A blank check uses trim, so "  " is rejected. Accepted values are sent untrimmed, so
			// " a " goes out as " a ".
			if (user == null || user.trim().equals("")
					|| psd == null || psd.trim().equals("")) {
				Toast.makeText(getContext(), "用户名和密码不能为空！",
						Toast.LENGTH_SHORT).show();

			} else {
				// The mask stays up until onNetworkCallback runs for this request.
				mWaitView.display(this);

				TTSUserLoginRequest ttsUserLoginRequest = new TTSUserLoginRequest(this);
				ttsUserLoginRequest.setUsername(user);
				ttsUserLoginRequest.setPassword(psd);
				// The temporary user id comes from the same GUID source used for third-party
				// logins.
				ttsUserLoginRequest.setTmpuserid(SystemTools.getInstance().getGUID());
				NetworkManager.getInstance().sendNetworkRequest(ttsUserLoginRequest);
			}
		}
	}

	@Override
	public void onNavigationBackClick(View v) {

		PageManager.getInstance().back();
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {

		// The mask is hidden first, whatever the outcome, so no branch below leaves it showing.
		mWaitView.hide();
		if (request.isNetworkException()) {
			Toast.makeText(getContext(), "网络不太给力呀，等会儿再试试吧~",
					Toast.LENGTH_SHORT).show();
		} else {

			if (request instanceof TTSUserLoginRequest) {
				TTSUserLoginRequest loginTtsRequest = (TTSUserLoginRequest)request;
				TTSUserInfo userInfo = loginTtsRequest.getUserInfo();
				// A ttsId of 0 or below counts as wrong credentials and keeps the user on the
				// page.
				if (userInfo.ttsId > 0) {
					onUserLogin(userInfo.ttsId, userInfo.nick, userInfo.headImg, userInfo.sex);
				} else {
					Toast.makeText(getContext(), "您的邮箱或密码输入有误~~",
							Toast.LENGTH_SHORT).show();
				}
			}
			
			// This check is separate from the one above, so each request type is matched on its
			// own.
			if (request instanceof ThirdLoginRequest) {
				ThirdLoginRequest thirdLoginRequest = (ThirdLoginRequest)request;
				ThirdLoginInfo thirdInfo = thirdLoginRequest.getThirdLoginInfo(); 
				// A third-party login that returns no positive ttsId shows no message; only the
				// mask disappears.
				if (thirdInfo.ttsId > 0) {
					onUserLogin(thirdInfo.ttsId, thirdInfo.nick, thirdInfo.headImg, thirdInfo.sex);
				}
			}
		}

	}

	/**
	 * Stores the logged-in user and tells MyPage, before the page that logged in closes, so MyPage
	 * shows the logged-in state when it reappears.
	 */
	public static void saveLoginUser(long ttsId, String nick, String headImg, String sex) {
		ConfigManager.getInstance().setUserId(String.valueOf(ttsId));
		ConfigManager.getInstance().setUserName(nick);
		ConfigManager.getInstance().setUserHeadUrl(headImg);
		ConfigManager.getInstance().setUserSex(sex);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UpdateUserLoginState", true);
		PageManager.getInstance().sendMessage("MyPage", 0, params);
	}

	/**
	 * The user is saved, and MyPage notified, before back() leaves this page; the welcome toast
	 * uses this view's context afterwards.
	 */
	private void onUserLogin(long ttsId, String nick, String headImg, String sex) {
		saveLoginUser(ttsId, nick, headImg, sex);
		PageManager.getInstance().back();
		Toast.makeText(getContext(), "欢迎" + nick, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 新浪登录
	 * */
	@Override
	public void sinaLogin() {
		// The channel is set before authorize so that the resulting onActivityResult is routed to
		// the SsoHandler.
		mLoginType = 1;
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 微信登录
	 * */
	@Override
	public void weixinLogin() {
		mLoginType = 2;
		// No branch of onActivityResult handles type 2. In these files the WeChat token enters
		// through LoginPage.onReceivePageParams, which calls thirdLoginInfo2TTS with channel
		// weixin.
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID", false);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "chaojinine";
		api.registerApp("YOUR_WEIXIN_APP_ID");
		api.sendReq(req);
	}

	/**
	 * QQ登录
	 * */
	@Override
	public void qqLogin() {
		mLoginType = 3;
		// When the Tencent session is already valid, neither login() nor a server request is made
		// from here.
		if (!mTencent.isSessionValid()) { 
			mTencent.login(mActivity, "all",this);   
		}
	}

	/**
	 * Nothing needs undoing on cancel, because the mask is only shown once thirdLoginInfo2TTS
	 * runs.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {

		// The QQ response is expected as a JSONObject carrying access_token and openid. A null
		// response sends nothing.
		if (response != null) {
			JSONObject json = (JSONObject)response; 
			String token = null;
			String openid = null;
			try {
				token = JsonOperations.getString(json, "access_token");
				openid = JsonOperations.getString(json, "openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			thirdLoginInfo2TTS(token, openid ,"qq",null);
		}
	}

	@Override
	public void onError(UiError error) {
	}

	/**
	 * 新浪微博授权回调
	 * */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// The token, uid and expiry are parsed from the SSO result Bundle; the session is
			// valid only when a usable token came back.
			if (mAccessToken.isSessionValid()) {
				Toast.makeText(mActivity, "授权成功", Toast.LENGTH_SHORT).show();
				thirdLoginInfo2TTS(mAccessToken.getToken(), mAccessToken.getUid(), "sina", null);
			} else {
				// When parsing fails, any "code" entry in the Bundle is appended to the failure
				// toast for diagnosis.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(mActivity, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mActivity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}  
	}  

	/**
	 * Called from the QQ and Weibo callbacks and from LoginPage for WeChat. It shows the mask,
	 * appends the channel name to the request URL, and sends the token and uid with the device
	 * GUID. The reply arrives in onNetworkCallback.
	 */
	public void thirdLoginInfo2TTS(String token, String uid ,String channelName, String nick) {
		mWaitView.display(this);

		ThirdLoginRequest thirdLoginRequest = new ThirdLoginRequest(this);
		thirdLoginRequest.appendUrl(channelName);
		thirdLoginRequest.setAccessToken(token);
		thirdLoginRequest.setUid(uid);
		//用户昵称可选做
		if (nick != null && !nick.equals("")) {
			thirdLoginRequest.setNick(nick);
		}
		thirdLoginRequest.setTmpuserid(SystemTools.getInstance().getGUID());
		NetworkManager.getInstance().sendNetworkRequest(thirdLoginRequest);
	}
}
