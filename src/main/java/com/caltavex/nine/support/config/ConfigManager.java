/*
 * Singleton store for the signed-in user's profile, login channel and guid, backed by one private
 * SharedPreferences file. Every setter writes with commit, which blocks until the value is on
 * disk. The user id, login channel and guid are also held in fields; getCurrentUserIdString and
 * getCurrentUserIdLong answer from the field, while getUserId reads the file. Creation needs
 * SystemTools to already hold a Context, and destroy must be the last call, since every accessor
 * uses the preferences object it clears.
 */
package com.caltavex.nine.support.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.caltavex.nine.support.system.SystemTools;

public class ConfigManager {
	public static final String SHARED_PREFERENCE_FILE = "share_preference_file";
	public static final String LOGIN_STATUS 	= "login_status";
	public static final String USER_ID 			= "user_ID";
	public static final String USER_NAME 		= "user_name";
	public static final String USER_SEX 		= "user_sex";
	public static final String USER_HEAD_URL 	= "user_head_url";
	public static final String GUID 			= "guid";
	
	private static ConfigManager mInstance = null;
	
	/**
	 * Loaded from preferences at creation and kept in step by setUserId.
	 */
	private String mUserId 				= "-1";
	/**
	 * Fallback id used by the getCurrentUserId methods when mUserId is null or "-1"; an empty
	 * string counts as unset.
	 */
	private String mTempUserId 			= null;
	
	private String mGuid 				= null;
	private SharedPreferences mUserPreference = null;
	/**
	 * "6" is the default and is treated as not yet loaded by getLoginChannels.
	 */
	private String mLoginStatus = "6";

	/** 创建单例 */
	public static ConfigManager createInstance() {
		if (mInstance == null) {
			mInstance = new ConfigManager();
		}
		return mInstance;
	}

	/** 获取单例 */
	public static ConfigManager getInstance() {
		if (mInstance == null) {
			mInstance = new ConfigManager();
		}
		return mInstance;
	}

	/** 构造函数 */
	private ConfigManager() {
		mUserPreference = SystemTools.getInstance().getContext()
				.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
		mUserId = mUserPreference.getString(USER_ID, "-1");
	}
	
	/** 销毁 */
	public void destroy() {
		mUserPreference = null;
	}
	
	public synchronized String getUserId() {
		// Reads the stored value each time, so it returns null when no id was ever saved, whereas
		// the mUserId field falls back to "-1".
		return mUserPreference.getString(USER_ID, null);
	}
	
	public synchronized void setUserId(String userId) {
		mUserId = userId;
		Editor editor = mUserPreference.edit();
	    editor.putString(USER_ID, userId);
	    editor.commit();
	}
	
	public synchronized String getUserName() {
		return mUserPreference.getString(USER_NAME, null);
	}
	
	public synchronized void setUserName(String userName) {
		Editor editor = mUserPreference.edit();
	    editor.putString(USER_NAME, userName);
	    editor.commit();
	}
	
	public synchronized String getUserSex() {
		return mUserPreference.getString(USER_SEX, null);
	}
	
	public synchronized void setUserSex(String userSex) {
		Editor editor = mUserPreference.edit();
	    editor.putString(USER_SEX, userSex);
	    editor.commit();
	}
	
	public synchronized String getUserHeadUrl() {
		return mUserPreference.getString(USER_HEAD_URL, null);
	}
	
	public synchronized void setUserHeadUrl(String userHeadUrl) {
		Editor editor = mUserPreference.edit();
	    editor.putString(USER_HEAD_URL, userHeadUrl);
	    editor.commit();
	}
	
	public synchronized String getLoginChannels(){
		// A cached value other than "6" is returned as is; while the value is "6" the file is read
		// again on every call.
		if(mLoginStatus != null&&!"6".equals(mLoginStatus)){
			return mLoginStatus;
		}else{
			mLoginStatus = mUserPreference.getString(LOGIN_STATUS, "6");
			return mLoginStatus;
		}
	}
	
	public synchronized void setLoginChannels(String _mLoginStatus){
		mLoginStatus = _mLoginStatus;
		Editor editor = mUserPreference.edit();
	    editor.putString(LOGIN_STATUS, mLoginStatus);
	    editor.commit();
	}
	
	public synchronized String getCurrentUserIdString() {
		if(mUserId != null && !mUserId.equals("-1")) {
			return mUserId;
		}
		else if(mTempUserId != null && !mTempUserId.equals("")) {
			return mTempUserId;
		}
		return "-1";
	}
	
	/**
	 * Long.parseLong throws NumberFormatException if the chosen id is not a decimal number, for
	 * example an empty string held in mUserId.
	 */
	public synchronized long getCurrentUserIdLong() {
		if(mUserId != null && !mUserId.equals("-1")) {
			return Long.parseLong(mUserId);
		}
		else if(mTempUserId != null && !mTempUserId.equals("")) {
			return Long.parseLong(mTempUserId);
		}
		return -1;
	}
	
	/**
	 * Goes through the singleton and reads the same file as getUserId: a missing id or "-1" means
	 * not logged in.
	 */
	public boolean isUserLoginNow(){
		String id = ConfigManager.getInstance().getUserId();
		if(id!=null && !id.equals("-1")){
			return true;
		}
		return false;
	}
	
	public synchronized String getGuid() {
		// The first read caches its result, an empty string when nothing is stored, so later calls
		// never touch the file until setGuid replaces the value.
		if(mGuid != null) {
			return mGuid;
		}
		else {
			mGuid = mUserPreference.getString(GUID, "");
			return mGuid;
		}
	}
	
	public synchronized void setGuid(String guid) {
		mGuid = guid;
		Editor editor = mUserPreference.edit();
	    editor.putString(GUID, mGuid);
	    editor.commit();
	}
}
