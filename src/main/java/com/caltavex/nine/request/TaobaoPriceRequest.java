/*
 * GET request to a Taobao feature endpoint that returns promoPrice and feedbackCount for the given
 * auction ids, with the data wrapped in a callback call. The constructor registers the fixed
 * parameters, and auction_ids is sent only after setAuction_ids runs. parseResponse takes the
 * inner JSON array and parses it into infoList.
 */
package com.caltavex.nine.request;

import com.caltavex.nine.info.TaobaoProductInfo;
import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

import java.util.LinkedList;

public class TaobaoPriceRequest extends NetworkRequest {
	public static final String PARAMS_AUCTION_IDS = "auction_ids";
	public static final String PARAMS_FEATURE_NAMES = "feature_names";
	public static final String PARAMS_FROM = "from";
	public static final String PARAMS_OTHER = "_";
	public static final String PARAMS_CB = "cb";
	
	private String auction_ids = null;
	/**
	 * Already percent-encoded: the two feature names joined by an encoded comma, so it can go into
	 * the request as is.
	 */
	private String feature_names = "feedbackCount%2CpromoPrice";
	private String from = "taobao_search";
	private String other = "1425545442374";
	private String cb = "?";

	public LinkedList<TaobaoProductInfo> infoList = null;

	public TaobaoPriceRequest(NetworkListener listener) {
		this.setUrl("http://show.re.taobao.com/feature.htm");
		this.setRequestType(NetworkConfig.HTTP_GET);
		this.setListener(listener);
		
		this.setCb();
		this.setFeature_names();
		this.setFrom();
		this.setOther();
	}

	@Override
	public void parseResponse(String response) {
		if (null != response && !response.equals("")) {
			try {
				// strip the JSONP callback wrapper
				int start = response.indexOf("(");
				int end = response.indexOf(")");
				// Takes the text between the first "(" and the first ")", so "cb([{...}])" gives
				// "[{...}]". If ")" is missing, substring throws and the catch leaves infoList
				// unchanged.
				String json = response.substring(start + 1, end);
				infoList = TaobaoProductInfo.createListFromJsonString(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	public String getAuction_ids() {
		return auction_ids;
	}

	public void setAuction_ids(String auction_ids) {
		this.auction_ids = auction_ids;
		this.updateParams(PARAMS_AUCTION_IDS, auction_ids);
	}

	public String getFeature_names() {
		return feature_names;
	}

	/**
	 * Takes no argument and sends the fixed feature_names value.
	 */
	public void setFeature_names() {
		this.updateParams(PARAMS_FEATURE_NAMES, feature_names);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom() {
		this.updateParams(PARAMS_FROM, from);
	}

	public String getOther() {
		return other;
	}

	public void setOther() {
		// Sends the current time in milliseconds instead of the other field, so requests built at
		// different moments carry different values and different URLs.
		this.updateParams(PARAMS_OTHER, System.currentTimeMillis() + "");
	}

	public String getCb() {
		return cb;
	}

	/**
	 * Sends the fixed cb value as the callback name.
	 */
	public void setCb() {
		this.updateParams(PARAMS_CB, cb);
	}
}
