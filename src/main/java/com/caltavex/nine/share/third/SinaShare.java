/*
 * Builds one Weibo text from "ShareMessage" and "ShareUrl", trimmed to fit the post length, then
 * creates the Weibo API and checks the network. It then registers the app and checks client
 * support, and sends either a multi-message with an optional "ShareBitmap" image or a text-only
 * message, depending on the API level the client reports.
 */
package com.caltavex.nine.share.third;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.caltavex.nine.support.network.NetworkManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.HashMap;

/**
 * 新浪微博分享
 */
public class SinaShare {
	private IWeiboShareAPI mWeiboShareAPI = null;

	public void shareTOSina(Activity activity, HashMap<String, Object> map) {

		// 1. 分享信息处理（解析，取值）
		String info = null;
		
		String ShareUrl = (String)map.get("ShareUrl");
		String ShareMessage = (String)map.get("ShareMessage");
		
		// With a usable URL, the message is cut so that message, space and URL total at most 140
		// characters. For example, a 20-character URL and a 150-character message keep 119
		// characters, giving 119 + 1 + 20 = 140. A missing URL or one over 139 characters leaves
		// the message alone and uncut.
		if (ShareUrl == null || ShareUrl.length() > 139) {
			info = ShareMessage;
		} else if (ShareMessage == null) {
			info = ShareUrl;
		} else {
			if (ShareMessage.length() > 139 - ShareUrl.length()) {
				ShareMessage = ShareMessage.substring(0, 139 - ShareUrl.length());
			}
			
			info = ShareMessage + " " + ShareUrl;
		}

		// 2. 初始化微博的分享SDK
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");

		// 3. 判断网络
		if (NetworkManager.getInstance().networkAvailable() == false) {
			// The network check comes after the API is created but before registerApp, so nothing
			// is registered while offline.
			Toast.makeText(activity, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (mWeiboShareAPI.registerApp()) {
			// 当前应用程序注册到微博app
			if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
				Toast.makeText(activity, "当前微博版本不支持SDK分享", Toast.LENGTH_SHORT).show();
			} else {
				ImageObject imageObject = null;
				// 文本消息体
				TextObject textObject = new TextObject();
				textObject.text = info;
				
				// 图片信息
				Bitmap bitmap = (Bitmap) map.get("ShareBitmap");
				if (bitmap != null) {
					imageObject = new ImageObject();
					imageObject.setImageObject(bitmap);
				}
				
				// 判断对比微博版本
				int versionTemp = mWeiboShareAPI.getWeiboAppSupportAPI();
				// Clients below this level get the single-message request, which carries only the
				// text, so any bitmap is dropped.
				if (versionTemp >= 10351) {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
					weiboMessage.textObject = textObject;
					if (imageObject != null) {
						weiboMessage.imageObject = imageObject;
					}
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// 用transaction唯一标识一个请求
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					// 发送请求消息到微博，唤起微博分享界面
					mWeiboShareAPI.sendRequest(activity, request);
				} else {
					WeiboMessage weiboMessage = new WeiboMessage();
					weiboMessage.mediaObject = textObject;
					SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
					// 用transaction唯一标识一个请求
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.message = weiboMessage;
					// 发送请求消息到微博，唤起微博分享界面
					mWeiboShareAPI.sendRequest(activity, request);
				}
			}
		}
	}

}
