/*
 * Carries the user returned once a Weibo, QQ or WeChat token has been exchanged. Gson maps JSON
 * keys onto the same-named fields, and the message counters here are strings.
 */
package com.caltavex.nine.function.set.login.info;

import com.google.gson.Gson;

public class ThirdLoginInfo {

	public String nick = null;
	public String headImg = null;
	public String sex = null;
	public String sysMsg = null;
	public String ansMsg = null;
	public String comMsg = null;
	public String weiboToken = null;
	public String getScore = null;

	public long weiboUid = 0;
	public long ttsId = 0;

	public static ThirdLoginInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ThirdLoginInfo.class);
	}
}
