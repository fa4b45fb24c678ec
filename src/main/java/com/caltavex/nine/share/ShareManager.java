/*
 * Routes a share request to one platform helper, chosen by the Integer "ShareTo" entry of the map,
 * through one lazily created shared instance. Each helper is a new object per call, so nothing is
 * kept between shares.
 */
package com.caltavex.nine.share;

import android.app.Activity;

import com.caltavex.nine.share.third.MyQQShare;
import com.caltavex.nine.share.third.SinaShare;
import com.caltavex.nine.share.third.WeiXinShare;

import java.util.HashMap;

public class ShareManager {
	private static ShareManager instance = null;

	public synchronized static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}

		return instance;
	}

	private ShareManager() {
		;
	}

	public void shareMyInfo(Activity activity, HashMap<String, Object> map) {
		// "ShareTo" must be present and hold an Integer, or unboxing throws. Values 2 and 3 both
		// go to WeiXin, which picks friend chat or timeline from "WeixinIsPYQ". Any other value
		// does nothing.
		int shareTo = (Integer) map.get("ShareTo");
		switch (shareTo) {
		case 1:
			shareToSina(activity, map);
			break;
		case 2:
			shareToWeixin(activity, map);
			break;
		case 3:
			shareToWeixin(activity, map);
			break;
		case 4:
			shareToQQ(activity, map);
			break;

		default:
			break;
		}
	}

	public void shareToSina(Activity activity, HashMap<String, Object> map) {
		SinaShare sinaShare = new SinaShare();
		sinaShare.shareTOSina(activity, map);
	}

	public void shareToWeixin(Activity activity, HashMap<String, Object> map) {
		WeiXinShare weiXinShare = new WeiXinShare();
		weiXinShare.shareToWeixin(activity, map);
	}

	public void shareToQQ(Activity activity, HashMap<String, Object> map) {
		MyQQShare shareQQ = new MyQQShare();
		shareQQ.shareQq(activity, map);
	}
}
