/*
 * Started service that, on each start command, broadcasts a network-available message when
 * connectivity has changed and is now up.
 */
package com.caltavex.nine.support.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caltavex.nine.management.ApplicationManager;
import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.page.PageConfig;
import com.caltavex.nine.support.page.PageManager;

public class NetworkService extends Service {
	
	/**
	 * Binding is not supported, so the service only runs through start commands.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		FindLog.print(null, "NetworkService onCreate");
		// Ensures an ApplicationManager exists before any start command runs.
		if (ApplicationManager.getInstance() == null) {
			ApplicationManager.createInstance(this);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FindLog.print(null, "NetworkService onStartCommand");
		
		// 网络状态变化且可用时，广播网络消息
		if (NetworkManager.getInstance().networkStateChanged() && NetworkManager.getInstance().networkAvailable()) {
			PageManager.getInstance().sendBroadcastMessage(PageConfig.NETWORK_AVAILABLE_MSG);
		}
		
		// Sticky, so the system may restart the service after killing it.
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
