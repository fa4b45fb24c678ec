/*
 * Process-wide singleton that starts the app's shared tools and managers in one place and releases
 * them together. getInstance returns null until createInstance has run, and FindApplication calls
 * createInstance in onCreate.
 */
package com.caltavex.nine.management;

import android.content.Context;

import com.caltavex.nine.support.common.CommonTools;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.file.FileTools;
import com.caltavex.nine.support.image.ImageManager;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.support.system.SystemTools;

public class ApplicationManager {

	private Context mContext = null;
	
	private static ApplicationManager mInstance = null;
	
	private ConfigManager mConfigManager = null;
	private PageManager mPageManager = null;
	private ImageManager mImageManager = null;
	private NetworkManager mNetworkManager = null;

	/**
	 * Only the first call builds the instance. Later calls return that instance and ignore their
	 * context argument.
	 */
	public static ApplicationManager createInstance(Context context) {
		if (null == mInstance) {
			mInstance = new ApplicationManager(context);
		}
		return mInstance;
	}
	
	public static ApplicationManager getInstance() {
		return mInstance;
	}

	private ApplicationManager(Context context) {
		// Keeps the application context rather than the one passed in, so the long-lived singleton
		// does not hold an activity.
		mContext = context.getApplicationContext();
		
		CommonTools.createInstance();
		SystemTools.createInstance(mContext);
		
		mConfigManager = ConfigManager.createInstance();
		mPageManager = PageManager.createInstance();
		mImageManager = ImageManager.createInstance(mContext);
		mNetworkManager = NetworkManager.createInstance();
		
		FileTools.createDirectories(context);
	}
	
	/**
	 * Releases the four managers in reverse order of creation and drops their references. The
	 * singleton itself stays set.
	 */
	public void destroy() {
		
		mNetworkManager.destroy();
		mNetworkManager = null;
		mImageManager.destroy();
		mImageManager = null;
		mPageManager.destroy();
		mPageManager = null;
		mConfigManager.destroy();
		mConfigManager = null;
	}
	
}
