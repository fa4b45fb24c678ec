/*
 * Shares a web page to WeiXin friend chat or timeline, chosen by "WeixinIsPYQ". It sends only when
 * the network is up, the client is installed and "ShareBitmap" is set. The page URL comes from
 * "ShareUrl", and the title and description come from "ShareTitle" and "ShareSmallMessage". The
 * bitmap is scaled to a 100x100 thumbnail, attached, and recycled after sending.
 */
package com.caltavex.nine.share.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.caltavex.nine.support.image.ImageTools;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.system.SystemTools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WeiXinShare {

	private IWXAPI  iWXAPI = null;
	private Context context;
	
	public void shareToWeixin(Activity activity, HashMap<String, Object> map ) {
		context = activity;
		
		Bitmap bitmap = (Bitmap) map.get("ShareBitmap");
		String shareMessage = (String)map.get("ShareUrl");
		String shareTitle = (String)map.get("ShareTitle");
		String smallMessage = (String)map.get("ShareSmallMessage");
		// The flag must be present, or unboxing throws. ShareView sets it for both WeiXin targets.
		boolean isPYQ = (Boolean)map.get("WeixinIsPYQ");
		
		if (NetworkManager.getInstance().networkAvailable() == false) {
			Toast.makeText(context, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		} else if (!SystemTools.getInstance().isApplicationInstalled("com.tencent.mm")) {
			Toast.makeText(context, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
		} else {
			// Without a bitmap, nothing is sent and no toast appears.
			if (bitmap != null) {
				// The API object is cached per instance, but ShareManager creates a new instance
				// for every share, so it is created each time.
				if (iWXAPI == null) {
					iWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
				}
				iWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
				// 初始化一个WXWebpageObject对象 --- 网页对象载体
				WXWebpageObject webpage = new WXWebpageObject();
				// 填写网页的url
				webpage.webpageUrl = shareMessage;
				// 用WXWebpageObject对象初始化一个WXMediaMessage对象 ---带有网页的图文信息
				WXMediaMessage msg = new WXMediaMessage(webpage);

				// 填充消息标题描述信息
				String title = " ";
				// An empty or missing title becomes a single space. The description is left as
				// given in that case.
				if ((shareTitle != null) && !"".equals(shareTitle)) {
					title = shareTitle;
					// 仅在有标题时补全空描述
					if ((smallMessage == null) || "".equals(smallMessage)) {
						smallMessage = " ";
					}
				}
				msg.title = title;
				msg.description = smallMessage;

				// 填充图片缩略图信息
				if (bitmap != null) {
					// The thumbnail replaces the local reference, so the recycle at the end
					// applies to the scaled bitmap. When the source is already 100x100,
					// createScaledBitmap can return the source itself.
					bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
					msg.thumbData = ImageTools.chageWeiXinBitmapToByteArray(bitmap, true);
				}

				// 构造一个Req对象 --- 用于发起分享请求
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;

				if (isPYQ) {
					// 微信朋友圈
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					// 微信好友
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				// 调用api接口发送数据到微信
				iWXAPI.sendReq(req);

				bitmap.recycle();
			}
		}
		
	}

	/**
	 * The transaction id is the type prefix plus the current milliseconds, for example "webpage"
	 * followed by the time. A null prefix gives the bare time.
	 */
	private String buildTransaction(String webpage) {
		return (webpage == null) ? String.valueOf(System.currentTimeMillis()) : webpage + System.currentTimeMillis();
	}

}
