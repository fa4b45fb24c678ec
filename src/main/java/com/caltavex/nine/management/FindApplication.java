/*
 * Application entry point that creates the ApplicationManager singleton, sets up Umeng analytics
 * and runs an update check. When an update exists, it either downloads the new APK or, if that APK
 * is already on disk, posts a notification that opens the installer. onTerminate releases the
 * managers. onTrimMemory clears the image and memory caches when the UI is hidden.
 */
package com.caltavex.nine.management;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.caltavex.nine.R;
import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.support.image.ImageManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;

public class FindApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		if (null == ApplicationManager.getInstance()) {
			ApplicationManager.createInstance(this);
		}

		// umeng analysis
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(true); // if use manul page analysis method, edit openActivityDurationTrack -> false

		// umeng update
		UmengUpdateAgent.setDefault();
		// Full APK instead of delta patches, checked only over Wi-Fi and with no built-in popup.
		// The listener below decides what happens with the result.
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Only UpdateStatus.Yes acts. Every other status, and a null response, does
				// nothing.
				if (null != updateInfo) {
					switch (updateStatus) {
						case UpdateStatus.Yes: // has update
							// An APK that was already downloaded skips a second download and goes
							// straight to the install prompt.
							File apk = UmengUpdateAgent.downloadedFile(getApplicationContext(), updateInfo);
							if (null == apk || !apk.exists()) {
								UmengUpdateAgent.startDownload(getApplicationContext(), updateInfo);
							} else {
								showInstallNotification(apk.getAbsolutePath());
							}
							break;
						default:
							break;
					}
				}
			}
		});
		// The download callbacks are empty, so progress and completion are not handled here.
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

			@Override
			public void OnDownloadStart() {
			}

			@Override
			public void OnDownloadUpdate(int progress) {

			}

			@Override
			public void OnDownloadEnd(int result, String file) {

			}
		});
		// Starts the check, and its result arrives in onUpdateReturned above.
		UmengUpdateAgent.silentUpdate(this);

	}
	
	/**
	 * Posts a notification whose tap opens the file at downPath with the Android package MIME
	 * type, which hands it to the installer.
	 */
	private void showInstallNotification(String downPath) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW); //opens the downloaded apk for install
        notificationIntent.setDataAndType(Uri.parse("file://" + downPath), "application/vnd.android.package-archive");
        // Request code 0 with an equal intent maps to the same PendingIntent on later calls.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		// Creating the "update" channel again on each call is allowed, and Android keeps the
		// existing channel.
		notificationManager.createNotificationChannel(new NotificationChannel("update", "超级9块9", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(this, "update").setSmallIcon(R.drawable.my_notification_img)
				.setTicker("超级9块9有新的版本").setWhen(System.currentTimeMillis())
				.setContentTitle("超级9块9").setContentText("最新版本非常酷炫，立即更新体验？")
				.setContentIntent(pendingIntent).build();
		// Auto-cancel removes the notification once it is tapped. Plain assignment replaces any
		// flags the builder set.
		notification.flags = Notification.FLAG_AUTO_CANCEL; //notification can be clear
        // The fixed id 100 makes a later call replace the earlier notification instead of adding
        // another one.
        notificationManager.notify(100, notification);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (null != ApplicationManager.getInstance()) {
			ApplicationManager.getInstance().destroy();
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onTrimMemory(int level) {
		// Matches the @TargetApi level, so on older versions this callback does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			super.onTrimMemory(level);
			// Only the UI-hidden level clears caches, and other trim levels leave them in place.
			if (level == TRIM_MEMORY_UI_HIDDEN) {
				if (null != ImageManager.getInstance()) {
					ImageManager.getInstance().clearMemoryCache();
				}
				if (null != MemoryCacheManager.getInstance()) {
					MemoryCacheManager.getInstance().destroy();
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
