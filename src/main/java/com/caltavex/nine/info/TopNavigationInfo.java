/*
 * Gson record for one top-menu category, parsed from the category list response and presented
 * through the TopMenuInfo overrides getName and getColor.
 */
package com.caltavex.nine.info;

import com.caltavex.nine.widget.topmenu.TopMenuInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class TopNavigationInfo extends TopMenuInfo {

	public long id =0;
	public String tagName = null;
	public int color = 0;
	public String cpvCateId = null;
	public String orderId = null;

	public static TopNavigationInfo createFromJsonString(String string) {
		Gson gson = new Gson();
		return gson.fromJson(string, TopNavigationInfo.class);
	}

	/**
	 * A parse failure falls back to an empty list.
	 */
	public static LinkedList<TopNavigationInfo> createListFromJsonString(String string) {
		LinkedList<TopNavigationInfo> list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(string, new TypeToken<LinkedList<TopNavigationInfo>>() {}.getType());
		} catch (Exception e) {
			list = new LinkedList<TopNavigationInfo>();
		}
		return list;
	}

	@Override
	public String getName() {
		// The menu label comes from tagName.
		return this.tagName;
	}

	@Override
	public int getColor() {
		// Returns 0 whatever the parsed color field holds.
		return 0;
	}
}
