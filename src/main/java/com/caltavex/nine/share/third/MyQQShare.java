/*
 * Shares to QQ if the network is up and the QQ client package is installed, and shows a toast
 * otherwise. Optional title, target URL, summary and local image path are copied from the map into
 * a Bundle with fixed app name, type and flag entries. The SDK share call then runs on a new
 * thread, and the listener taken from the map under "IUiListener" receives the result.
 */
package com.caltavex.nine.share.third;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.system.SystemTools;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;

public class MyQQShare {
	
	private Activity mActivity = null;
	private QQShare mQQShare = null;

	public void shareQq(Activity activity, HashMap<String, Object> map) {
		if (activity != null) {
			mActivity = activity;
			
			 IUiListener listener = (IUiListener)map.get("IUiListener");
			if (NetworkManager.getInstance().networkAvailable() == false) {
				Toast.makeText(activity, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
			} else if (!SystemTools.getInstance().isApplicationInstalled("com.tencent.mobileqq")) {
				Toast.makeText(activity, "您尚未安装QQ！", Toast.LENGTH_SHORT).show();
			} else {
				final String APP_ID = "YOUR_QQ_APP_ID";
				QQAuth mQQAuth = QQAuth.createInstance(APP_ID, activity);
				mQQShare = new QQShare(activity, mQQAuth.getQQToken());
				// Each of the four optional keys is copied only when it is present and non-null,
				// and its value is cast to String.
				if (map != null) {
					final Bundle params = new Bundle();
					//分享时QQ客户端显示的标题
					if (map.containsKey("SHARE_TO_QQ_TITLE") && (map.get("SHARE_TO_QQ_TITLE") != null)) {
						params.putString("title", (String)map.get("SHARE_TO_QQ_TITLE"));
					}
					//这条分享消息被好友点击后的跳转URL
					if (map.containsKey("SHARE_TO_QQ_TARGET_URL") && (map.get("SHARE_TO_QQ_TARGET_URL") != null)) {
						params.putString("targetUrl",(String)map.get("SHARE_TO_QQ_TARGET_URL"));
					}
					//分享时QQ客户端显示的内容
					if (map.containsKey("SHARE_TO_QQ_SUMMARY") && (map.get("SHARE_TO_QQ_SUMMARY") != null)) {
						params.putString("summary",(String)map.get("SHARE_TO_QQ_SUMMARY"));
					}
					//分享时QQ客户端显示的本地图片路径
					if (map.containsKey("SHARE_TO_QQ_IMAGE_LOCAL_URL") && (map.get("SHARE_TO_QQ_IMAGE_LOCAL_URL") != null)) {
						params.putString("imageLocalUrl",(String)map.get("SHARE_TO_QQ_IMAGE_LOCAL_URL"));
					}
					//分享时QQ客户端显示的应用名称
					params.putString("appName", "超级九块九");
					//分享类别
					params.putInt("req_type", 1);
					//分享状态
					params.putInt("cflag", 0);

					doShareToQQ(params, listener);
					
				}
			}
		}
	}

	/**
	 * The thread reads the mQQShare and mActivity fields set by shareQq, so shareQq must run first
	 * on this instance.
	 */
	private void doShareToQQ(final Bundle params, final IUiListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(mActivity, params, listener);
			}
		}).start();
	}

}
