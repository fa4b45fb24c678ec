/*
 * Receives the results that the WeChat SDK returns for login and share requests. onCreate builds
 * the API object and passes the launching intent to handleIntent, which calls back onReq or
 * onResp. On a successful login, onResp passes the auth code to getRequest, which sends a login
 * request through NetworkManager. onNetworkCallback then forwards the returned login info to the
 * page named "LoginPage". Share results are only logged and shown as a toast.
 */
package com.caltavex.nine.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.caltavex.nine.function.set.login.info.WeixinLoginInfo;
import com.caltavex.nine.function.set.login.request.WeixinLoginRequest;
import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.page.PageManager;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, NetworkListener{

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The app id must match the one used when the request was sent, or handleIntent cannot
		// route the response here.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);

		api.handleIntent(getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Stays null on a successful login, because the code goes to getRequest instead of
		// producing a result text, so the login log line prints null.
		String result = null;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "ERR_AUTH_DENIED";
			// 验证失败
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			// 用户取消
			break;
		case BaseResp.ErrCode.ERR_OK:
			// Only a SendAuth response carries a login code; a successful share only sets a result
			// message.
			if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
				// 获取用户信息-获取CODE
				SendAuth.Resp sendResp = (SendAuth.Resp)resp;
				getRequest(sendResp.code);
			}
			else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
				// 分享
				result = "成功";
			}
			
			break;
		default:
			result = "errcode_unknown";
			break;
		}
		
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			FindLog.print("TAG", "微信登录-------------" + result);
		}
		else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
			FindLog.print("TAG", "微信分享-------------" + result);
			Toast.makeText(this, "微信分享" + result, Toast.LENGTH_SHORT).show();
		}
		// The activity finishes as soon as the response is handled, including right after the
		// login request has been sent.
		this.finish();
	}

	// 向微信发送请求，获取微信用户信息
	private void getRequest(String code) {
		Toast.makeText(this, code + "*****", Toast.LENGTH_SHORT).show();
		WeixinLoginRequest loginWeixinRequest = new WeixinLoginRequest(this);
		loginWeixinRequest.setCode(code);
		loginWeixinRequest.setAppid("YOUR_WEIXIN_APP_ID");
		loginWeixinRequest.setSecret("YOUR_WEIXIN_APP_SECRET");
		// The auth code from SendAuth.Resp is exchanged together with the app id, secret and the
		// authorization_code grant type.
		loginWeixinRequest.setGrant_type("authorization_code");
		NetworkManager.getInstance().sendNetworkRequest(loginWeixinRequest);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// A network failure only shows a toast; nothing is sent to the login page.
		if (request.isNetworkException()) {
			Toast.makeText(this, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else {
			if (request instanceof WeixinLoginRequest) {
				WeixinLoginRequest loginWeixinRequest = (WeixinLoginRequest) request;
				WeixinLoginInfo weixinLoginInfo = loginWeixinRequest.getWeixinLoginInfo();
				// A missing login info object means no message is sent, so LoginPage receives
				// nothing.
				if (weixinLoginInfo != null) {
					Toast.makeText(this, "微信登陆成功", Toast.LENGTH_SHORT).show();
					// The login page signs the WeChat user in with the account server.
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("WeixinLoginInfo", weixinLoginInfo);
					// The info is passed under the key "WeixinLoginInfo", which the receiving page
					// must read by that name.
					PageManager.getInstance().sendMessage("LoginPage", params);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
