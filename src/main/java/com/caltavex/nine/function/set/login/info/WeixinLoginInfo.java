/*
 * Holds WeChat OAuth token fields named exactly as their JSON keys and converts to and from JSON
 * with Gson. LoginPage reads access_token and openid from it to start the server login.
 */
package com.caltavex.nine.function.set.login.info;

import com.google.gson.Gson;

public class WeixinLoginInfo {

	public String access_token = null;
	public String refresh_token = null;
	public String openid = null;
	public String scope = null;

	public int expires_in = 0;

	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public static WeixinLoginInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, WeixinLoginInfo.class);
	}
}
