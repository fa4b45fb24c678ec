/*
 * Process-wide holder for the application context and for device and package facts. createInstance
 * must run before getInstance returns anything but null, and the constructor records the calling
 * thread's id as mMainThreadId, so that value means the main thread only if the first call happens
 * there. Several getters query the platform once and cache the answer in a field; getUUID,
 * getPhoneNumber, isApplicationInstalled and the Build-based getters query on every call. getGUID
 * falls through the stored config value, the device id, the Wi-Fi MAC and a random UUID, then
 * writes its choice back to ConfigManager.
 */
package com.caltavex.nine.support.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.px.PxTools;

import java.util.UUID;

/**
 * FileName: SystemTools.java
 * 
 */

@SuppressLint("DefaultLocale")
public class SystemTools {
	/**
	 * Stays null until createInstance runs; getInstance just returns it.
	 */
	private static SystemTools mInstance = null;
	
	private ContentResolver mContentResolver = null;
	private Context mAppContext = null;
	
	private String mMacAddress = null;
	private String mGuid = null;
	private String mIMEI = null;
	private String mVersionName = null;
	private String mVersionCode = null;
	private String mDisplayMetrics = null;	
	private long   mMainThreadId = 0;
	
	/**
	 * Later calls ignore their context argument and return the instance built by the first call.
	 */
	public static SystemTools createInstance(Context context){
		if(null == mInstance){
			mInstance = new SystemTools(context);
		}
		return mInstance;	
	}
	
	public static SystemTools getInstance(){
		return mInstance;
	}
	
	private SystemTools(Context context){
	    // Holding the application context rather than the passed one lets this instance outlive
	    // any single Activity.
	    mAppContext = context.getApplicationContext();
	    mMainThreadId = Thread.currentThread().getId();
	}
	
	public long getMainThreadId(){
	    return mMainThreadId;
	}
	
	public Context getContext(){
		return mAppContext;
	}
	
	/**
	 * The resolver is fetched once and reused; null is returned only when no context is held.
	 */
	public ContentResolver getContentResovler(){
		ContentResolver contentResolver = null;
		
		if(null == mAppContext){
			contentResolver = null;
		}else{
			if(null == mContentResolver){
				mContentResolver = mAppContext.getContentResolver();
			}
			contentResolver = mContentResolver;
		}	
		return contentResolver;
	}
	
	/**
	 * Only forwards to PxTools.createInstance; nothing is stored on this instance.
	 */
	public void setScreenParams(Activity act){
		PxTools.createInstance(act);
	}
	
	public String getMacAddress(){
		String MacAddress = null;
		
		if(null == this.mMacAddress){
        	WifiManager wifiManager = (WifiManager)mAppContext.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
        	// A null MAC leaves the cache empty, so the next call asks WifiManager again.
        	this.mMacAddress = wifiInfo.getMacAddress();
        	MacAddress = this.mMacAddress;
		}else{
			MacAddress = this.mMacAddress;
		}
		
		return MacAddress;
	}
	
	public String getIMEI(){
		String IMEI = null;
		
		if(null == this.mIMEI){
            TelephonyManager tm = (TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);   
            String deviceId = tm.getDeviceId();
            // devices without telephony report no id
            if(null != deviceId){
                // A found id is uppercased before caching; a null id leaves mIMEI null, so later
                // calls query TelephonyManager again.
                this.mIMEI = deviceId.toUpperCase();
            }
            IMEI = this.mIMEI;
		}else{
			IMEI = this.mIMEI;
		}
		return IMEI;
	}
	
	@SuppressLint("DefaultLocale")
    public String getUUID(){	
		// Removing the hyphens leaves 32 uppercase hex characters, and each call yields a new
		// value.
		String uuid = UUID.randomUUID().toString();	
		uuid = uuid.replaceAll("-", "").toUpperCase();
		return uuid;
	}
		
	@SuppressLint("DefaultLocale")
    public String getGUID(){
		String GUID = null;
		
		if(null == this.mGuid){
			this.mGuid = ConfigManager.getInstance().getGuid();
			// A stored GUID is kept; without one the device id is taken.
			if("".equals(this.mGuid)){
				this.mGuid = getIMEI();
			}
			
			// Null here comes from getIMEI finding no id, or from a null config value, which skips
			// the device-id step entirely.
			if(null == mGuid){
				mGuid = getMacAddress();
				
				if(null != mGuid){
					mGuid = mGuid.toUpperCase();
				}else{
					mGuid = getUUID();		
				}
			}else{
				mGuid = mGuid.toUpperCase();
			}			
			
			// Persisting the choice keeps the id stable across launches even when it came from the
			// random UUID branch.
			ConfigManager.getInstance().setGuid(mGuid);
			GUID = mGuid;
		}else{
			GUID = mGuid;
		}
		return GUID;
	}
	
	public String getPhoneRELEASE(){
		return Build.VERSION.RELEASE;
	}
	
	public String getPhoneNumber(){
		String PhoneNumber = "";
		PackageManager pm = mAppContext.getPackageManager();
		// Without READ_PHONE_STATE the lookup is skipped and "" is returned; with it, the
		// subscriber id is what gets returned.
		if(PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.READ_PHONE_STATE",mAppContext.getPackageName())){
			TelephonyManager mTelephonyMgr = (TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
			PhoneNumber	= mTelephonyMgr.getSubscriberId();
		}else{
			return "";
		}
		
		return PhoneNumber;
	}
		
	public String getVersionCode(){
		if (null != this.mVersionCode){
			return this.mVersionCode;
		}else{
			try {	    	
				PackageManager packageManager = this.mAppContext.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(this.mAppContext.getPackageName(),0);
				// If the lookup throws, the field stays null, null is returned, and the next call
				// tries again.
				this.mVersionCode  = String.valueOf(packInfo.versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this.mVersionCode;
		}	
	}
	
	public String getVersionName() {
		if (null != this.mVersionName){
			return this.mVersionName;
		}else{
			try {	    	
				PackageManager packageManager = this.mAppContext.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(this.mAppContext.getPackageName(),0);
				this.mVersionName  = packInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this.mVersionName;
		}	   
	}
	
	public boolean isApplicationInstalled(String AppPackageName){
	    PackageInfo packageInfo;  
	    try {  
	        // getPackageInfo throws for a package that is not installed, and that exception is
	        // what makes the result false.
	        packageInfo = mAppContext.getPackageManager().getPackageInfo(AppPackageName, 0);  
	    } catch (Exception e) {  
	        packageInfo = null;  
	        e.printStackTrace();  
	    }  
	    return packageInfo != null;     
	} 
	
	public String getDisplayMetrics(){		
		if(null != this.mDisplayMetrics){
			return this.mDisplayMetrics;
		}
		
		DisplayMetrics display = mAppContext.getResources().getDisplayMetrics();
		if(null == display){
			return "unknown";
		}
		int intWidth = display.widthPixels;
		int intHeight = display.heightPixels;
		
		// Only a positive size is cached, e.g. 1080 by 1920 gives "1080*1920"; "unknown" is never
		// cached, so it is recomputed next time.
		if(intWidth > 0 && intHeight > 0){
			mDisplayMetrics = "" + intWidth + "*" + intHeight;
			return this.mDisplayMetrics;
		}else{
			return "unknown";
		}
		
	}
	
	public String getAndroidSystemVersion(){
		String AndroidRelease = Build.VERSION.RELEASE.toString();

		return AndroidRelease;
	}
	
	public String getPhoneModel()
	{
		String PlantformInfo = Build.MODEL.toString();
		// All spaces are removed, so a model "A B" is reported as "AB".
		PlantformInfo = PlantformInfo.replaceAll(" ", "");
		return PlantformInfo;
	}


}
