/*
 * Gson record for one entry of the price lookup that TaobaoPriceRequest parses. Fields are matched
 * to JSON keys by name, so auction_id keeps its underscore.
 */
package com.caltavex.nine.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class TaobaoProductInfo {

	public String promoPrice = null;
	public String feedbackCount = null;
	public String auction_id = null;

	public static TaobaoProductInfo createFromJsonString(String string) {
		Gson gson = new Gson();
		return gson.fromJson(string, TaobaoProductInfo.class);
	}

	/**
	 * Returns an empty list instead of throwing when parsing fails.
	 */
	public static LinkedList<TaobaoProductInfo> createListFromJsonString(String string) {
		LinkedList<TaobaoProductInfo> list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(string, new TypeToken<LinkedList<TaobaoProductInfo>>() {}.getType());
		} catch (Exception e) {
			list = new LinkedList<TaobaoProductInfo>();
		}
		return list;
	}

}
