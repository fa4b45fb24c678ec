/*
 * Gson record for one topic page: its title, image, share link and image size, plus its products
 * in dataList. Gson fills dataList as nested ProductInfo objects, and TopicDetailRequest parses
 * the page with createFromJsonString.
 */
package com.caltavex.nine.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class TopicDetailInfo {

	public int id = 0;
	public String title = null;
	public String picUrl = null;
	public String shareUrl = null;
	public int imgW = 0;
	public int imgH = 0;
	public String salesIds = null;
	public String sourceIds = null;
	public LinkedList<ProductInfo> dataList = null;

	public static TopicDetailInfo createFromJsonString(String string) {
		Gson gson = new Gson();
		return gson.fromJson(string, TopicDetailInfo.class);
	}

	/**
	 * Returns an empty list instead of throwing when parsing fails.
	 */
	public static LinkedList<TopicDetailInfo> createListFromJsonString(String string) {
		LinkedList<TopicDetailInfo> list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(string, new TypeToken<LinkedList<TopicDetailInfo>>() {}.getType());
		} catch (Exception e) {
			list = new LinkedList<TopicDetailInfo>();
		}
		return list;
	}

}
