/*
 * Holds one product record that Gson fills from JSON, and converts it to and from JSON strings.
 * updateInfoList merges a newly fetched list into a list and a map that the caller keeps. The map,
 * keyed by sourceId, is the lookup index over that list, and each new record is added to both so
 * they stay in step.
 */
package com.caltavex.nine.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;

public class ProductInfo {

	public String picUrl = null; //图片的地址
	public String openiid = null; //Id
	public String title1 = null; //商品名字
	public String category = null; //分类id
	public String price = null;  //价格
	public String proPrice = null;
	public int imgWidth = 0;  //宽度
	public int imgHeight = 0; //高度
	public String sourceId = null;
	public String zhekou = null;
	public String url = null;

	/**
	 * Overwrites all eleven fields with the other record's values, so an object already held in
	 * the caller's list and map is updated in place rather than replaced.
	 */
	public void copy(ProductInfo info) {
		this.picUrl = info.picUrl;
		this.openiid = info.openiid;
		this.title1 = info.title1;
		this.category = info.category;
		this.price = info.price;
		this.proPrice = info.proPrice;
		this.imgWidth = info.imgWidth;
		this.imgHeight = info.imgHeight;
		this.sourceId = info.sourceId;
		this.zhekou = info.zhekou;
		this.url = info.url;
	}

	public static String toJson(ProductInfo info) {
		if (null == info) {
			return null;
		}
		Gson gson = new Gson();
		return gson.toJson(info);
	}

	public static ProductInfo createFromJsonString(String string) {
		Gson gson = new Gson();
		return gson.fromJson(string, ProductInfo.class);
	}

	/**
	 * A parse exception gives an empty list instead of being thrown, but a null or empty string
	 * still returns null from Gson.
	 */
	public static LinkedList<ProductInfo> createListFromJsonString(String string) {
		LinkedList<ProductInfo> list = null;
		try {
			Gson gson = new Gson();
			list = gson.fromJson(string, new TypeToken<LinkedList<ProductInfo>>() {}.getType());
		} catch (Exception e) {
			list = new LinkedList<ProductInfo>();
		}
		return list;
	}
	
	/**
	 * Returns true only if some record's sourceId was not yet in infoMap. For example, with A in
	 * the map, newlist [A', B] copies A' into A, appends B and returns true. A null or empty
	 * newlist returns false.
	 */
	public static boolean updateInfoList(LinkedList<ProductInfo> newlist, LinkedList<ProductInfo> infoList, HashMap<String, ProductInfo> infoMap) {
		boolean refreshed = false;
		if (null != newlist && !newlist.isEmpty()) {
			for (ProductInfo info : newlist) {
				if (null != infoMap.get(info.sourceId)) {
					ProductInfo existing = infoMap.get(info.sourceId);
					existing.copy(info);
				} else {
					refreshed = true;
					infoMap.put(info.sourceId, info);
					infoList.add(info);
				}
			}
		}
		return refreshed;
	}
}
