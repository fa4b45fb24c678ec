/*
 * GET request with no parameters for the category list. parseResponse fills infoList with
 * TopNavigationInfo entries for the top menu.
 */
package com.caltavex.nine.request;

import com.caltavex.nine.info.TopNavigationInfo;
import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

import java.util.LinkedList;

public class DoubleNineTopMenuRequest extends NetworkRequest {

	public LinkedList<TopNavigationInfo> infoList = null;

	public DoubleNineTopMenuRequest(NetworkListener listener) {
		this.setUrl("http://api.shop.example/categoryList.do");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
	}

	@Override
	public void parseResponse(String response) {
		// A null or empty body leaves infoList null, and unparsable JSON gives an empty list.
		if (null != response && !response.equals("")) {
			try {
				infoList = TopNavigationInfo.createListFromJsonString(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
