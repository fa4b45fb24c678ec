/*
 * Wraps the image loader's stock downloader so that each stream fetch is timed and described.
 * getStream hands the fetch to the base class and measures the elapsed milliseconds. It picks a
 * duration band and gathers the URI, live network availability and the cached network type and
 * subtype into a map, adding the exception message on failure. A successful fetch returns the base
 * stream, and a failed one is printed and rethrown unchanged.
 */
package com.caltavex.nine.support.image;

import android.content.Context;

import com.caltavex.nine.support.network.NetworkManager;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class TTSImageDownloader extends BaseImageDownloader {
	
	/**
	 * Uses the base downloader's default connect and read timeouts.
	 */
	public TTSImageDownloader(Context context) {
		super(context);
	}
	
	/**
	 * Both timeouts are in milliseconds and go straight to the base class.
	 */
	public TTSImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
	
	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		long requestTime = System.currentTimeMillis();
		InputStream stream = null;
		
		try {
			stream = super.getStream(imageUri, extra);
		} catch (Exception exception) {
			// Failure bands are half-open: 2500 ms falls in the one-to-three-second band, and
			// exactly 3000 ms moves to the next band.
			long responseTime = System.currentTimeMillis() - requestTime;
			// 按耗时区间分类
			String responseTimeName = "";
			if (responseTime < 1 * 1000) {
				responseTimeName = "小于1秒";
			} else if (responseTime >= 1 * 1000 && responseTime < 3 * 1000) {
				responseTimeName = "1秒到3秒";
			} else if (responseTime >= 3 * 1000 && responseTime < 5 * 1000) {
				responseTimeName = "3秒到5秒";
			} else if (responseTime >= 5 * 1000 && responseTime < 10 * 1000) {
				responseTimeName = "5秒到10秒";
			} else if (responseTime >= 10 * 1000) {
				responseTimeName = "大于10秒";
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("request", imageUri);
			map.put("exception", exception.getMessage());
			// Availability is queried live and also updates the manager's stored flag. Type and
			// subtype come from NetworkManager's cached info, which reads unknown until
			// networkStateChanged has seen an active network.
			map.put("available", NetworkManager.getInstance().networkAvailable() + "");
			map.put("type", NetworkManager.getInstance().getNetworkTypeName());
			map.put("subType", NetworkManager.getInstance().getNetworkSubTypeName());
			map.put("time", responseTimeName);
			exception.printStackTrace();
			// The loader reports the failure with its cause.
			throw exception;
		}
		// Success uses one band fewer than failure, so anything from 3 to under 10 seconds shares
		// one label.
		long responseTime = System.currentTimeMillis() - requestTime;
		String responseTimeName = "";
		if (responseTime < 1 * 1000) {
			responseTimeName = "小于1秒";
		} else if (responseTime >= 1 * 1000 && responseTime < 3 * 1000) {
			responseTimeName = "1秒到3秒";
		} else if (responseTime >= 3 * 1000 && responseTime < 10 * 1000) {
			responseTimeName = "3秒到10秒";
		} else if (responseTime >= 10 * 1000) {
			responseTimeName = "大于10秒";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("request", imageUri);
		map.put("available", NetworkManager.getInstance().networkAvailable() + "");
		map.put("type", NetworkManager.getInstance().getNetworkTypeName());
		map.put("subType", NetworkManager.getInstance().getNetworkSubTypeName());
		map.put("time", responseTimeName);
		return stream;
	}
	
}
