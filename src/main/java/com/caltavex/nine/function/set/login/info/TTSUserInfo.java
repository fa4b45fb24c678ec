/*
 * Gson fills the public fields by name from a JSON string through createFromJsonString.
 * LoginPageView treats a positive ttsId as a successful login and then reads nick, headImg and
 * sex.
 */
package com.caltavex.nine.function.set.login.info;

import com.google.gson.Gson;

public class TTSUserInfo {
	public String sex = null;
	public String headImg = null;
	public String nick = null;
	public String weiboToken = null;
	public String getScore = null;

	public long ttsId = 0;
	public long weiboUid = 0;

	public int sysMsg = 0;
	public int comMsg = 0;
	public int ansMsg = 0;

	public boolean username = false;
	public boolean password = false;

	public static TTSUserInfo createFromJsonString(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, TTSUserInfo.class);
	}

}
