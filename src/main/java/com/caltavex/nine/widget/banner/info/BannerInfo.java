/*
 * Plain data holder for one banner, with public fields that Gson fills by name. Static helpers
 * turn an instance into JSON, and parse either one object or a JSON array back into BannerInfo
 * objects.
 */
package com.caltavex.nine.widget.banner.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * banner数据
 *
 */
public class BannerInfo {

    public int id = 0;
    //标题
    public String title = null;
    //banner缩略图链接
    public String picUrl = null;
    //点击banner时跳转的链接
    public String linkUrl = null;
    //banner类型
    public int bannerType = 0;
    //话题id
    public int topicId = 0;

    public String shareUrl = null;


    public BannerInfo() {
    }

    public static String toJson(BannerInfo bannerInfo) {
        String result = null;

        // A null banner returns null without calling Gson.
        if (bannerInfo == null) {
            return result;
        }

        Gson gson = new Gson();
        result = gson.toJson(bannerInfo);

        return result;
    }

    /**
     * Parse errors from Gson are not caught here, unlike in createListFromJsonString.
     */
    public static BannerInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, BannerInfo.class);
    }

    public static LinkedList<BannerInfo> createListFromJsonString(String jsonString) {
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedList<BannerInfo>>() {
        }.getType();
        LinkedList<BannerInfo> result = null;

        try {
            result = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            // Any parse failure yields an empty list, so malformed input gives callers an empty
            // list instead of an exception.
            result = new LinkedList<BannerInfo>();
        }

        return result;
    }
}
