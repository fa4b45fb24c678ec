/*
 * GET request for the banner list. parseResponse turns the body into BannerInfo objects in
 * infoList, and infoList stays null when the body is null or empty.
 */
package com.caltavex.nine.request;

import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.widget.banner.info.BannerInfo;

import java.util.LinkedList;

public class DoubleNineBannerRequest extends NetworkRequest {

	public LinkedList<BannerInfo> infoList = null;

	public DoubleNineBannerRequest(NetworkListener listener) {
		this.setUrl("http://api.shop.example/bannerList.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		// An exception while parsing is printed and leaves infoList as it was.
		if (null != response && !response.equals("")) {
			try {
				infoList = BannerInfo.createListFromJsonString(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
