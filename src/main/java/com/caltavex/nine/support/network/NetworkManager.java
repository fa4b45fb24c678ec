/*
 * Process-wide scheduler for NetworkRequest objects and a source of connectivity state. Each
 * submitted request gets a recycled numeric id and either starts at once or queues when the
 * running cap from NetworkConfig is reached. Removing a request frees its slot and starts one
 * queued request. The scheduling methods are synchronized on the manager and share the running map
 * and the waiting list. The connectivity helpers read ConnectivityManager through SystemTools'
 * context and keep a cached NetworkInfo and an availability flag, which NetworkService compares to
 * detect changes.
 */
package com.caltavex.nine.support.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.telephony.TelephonyManager;

import com.caltavex.nine.support.system.SystemTools;

import java.util.Iterator;
import java.util.LinkedList;

public class NetworkManager {
	
	private static NetworkManager mInstance = null;
	
	/**
	 * Behaves exactly like getInstance.
	 */
	public static NetworkManager createInstance() {
		if (mInstance == null) {
			mInstance = new NetworkManager();
		}
		return mInstance;
	}
	
	public static NetworkManager getInstance() {
		if (mInstance == null) {
			mInstance = new NetworkManager();
		}
		return mInstance;
	}
	
	/**
	 * 网络线程请求列表
	 * */
	private LongSparseArray<NetworkRequest> mRunningRequestList = null;
	
	/**
	 * Holds requests past the cap in submission order, and promotion takes from the tail.
	 */
	private LinkedList<NetworkRequest> mWaitingRequestList = null;
	
	private Handler mMainHandler = null;
	
	/**
	 * Last id handed out; ids run from 1 to 100001 and then restart.
	 */
	private long mRequestIdCount = 0;
	
	/**
	 * Calls networkAvailable to seed the stored flag, so SystemTools must already hold a context
	 * when the first instance is created.
	 */
	private NetworkManager() {
		mRunningRequestList = new LongSparseArray<NetworkRequest>();
		mWaitingRequestList = new LinkedList<NetworkRequest>();
		mMainHandler = new Handler(Looper.getMainLooper());
		
		/**
		 * 网络实时状态
		 * */
		networkAvailable();
	}
	
	/**
	 * Destroys every running and waiting request and empties both collections, while the id
	 * counter keeps counting.
	 */
	public synchronized void destroy() {
		for (int i = 0; i < mRunningRequestList.size(); i++) {
			NetworkRequest request = mRunningRequestList.valueAt(i);
			request.destroy();
		}
		
		for (NetworkRequest request : mWaitingRequestList) {
			request.destroy();
		}
		
		mRunningRequestList.clear();
		mWaitingRequestList.clear();
	}
	
	/**
	 * The id is set on the request before it is queued or started, and later removals use it as
	 * the handle. With 5 running, the next call appends to the waiting list instead of starting.
	 */
	public synchronized long sendNetworkRequest(NetworkRequest request) {
		
		/**
		 * 设置请求标识
		 * */
		long requestId = getRequestId();
		request.setRequestIndex(requestId);
		
		/**
		 * 达到最大并发请求数量，则进入缓冲区
		 * */
		if (mRunningRequestList.size() >= NetworkConfig.MAX_RUNNING_EVENTS_COUNT) {
			
			/**
			 * 进入缓存队列
			 * */
			mWaitingRequestList.addLast(request);
		}
		
		/**
		 * 开启新的线程进行网络请求
		 * */
		else {
			
			/**
			 * 加入运行队列
			 * */
			mRunningRequestList.put(request.getRequestIndex(), request);
			
			/**
			 * 启动网络线程(运行队列)
			 * */
			request.start();
		}
		

		return request.getRequestIndex();
	}
	
	public synchronized void removeNetworkListener(NetworkListener listener) {
		removeWaitingRequestListener(listener);
		removeRunningRequestListener(listener);
	}
	
	/**
	 * Looks the request up by its id in the running map and by equality in the waiting list, then
	 * starts at most one queued request. Promotion uses removeLast, so with A, B and C waiting, C
	 * starts first.
	 */
	public synchronized void removeNetworkRequest(NetworkRequest request) {
		
		/**
		 * 运行队列中
		 * */
		long requestIndex = request.getRequestIndex();
		if (mRunningRequestList.get(requestIndex) != null) {
			
			/**
			 * 从运行队列移除
			 * */
			mRunningRequestList.remove(request.getRequestIndex());
		}
		
		/**
		 * 缓存队列中
		 * */
		if (mWaitingRequestList.contains(request)) {
			
			/**
			 * 从缓存队列移除
			 * */
			mWaitingRequestList.remove(request);
		}

		/**
		 * 从等待队列里面取出一个加入进来，并开始执行
		 * */
		if (mRunningRequestList.size() < NetworkConfig.MAX_RUNNING_EVENTS_COUNT
				&& mWaitingRequestList.size() != 0) {
			
			/**
			 * 取出一个
			 * */
			NetworkRequest waitingRequest = mWaitingRequestList.removeLast();
			
			/**
			 * 加入到运行队列
			 * */
			mRunningRequestList.put(waitingRequest.getRequestIndex(), waitingRequest);
			
			/**
			 * 启动网络线程(运行队列)
			 * */
			waitingRequest.start();
		}
	}
	
	/**
	 * Removing through the list during iteration would invalidate the iterator, so iteration
	 * restarts after each removal. Removed waiting requests are not destroyed.
	 */
	private void removeWaitingRequestListener(NetworkListener listener) {
		Iterator<NetworkRequest> iter = mWaitingRequestList.iterator();
		while (iter.hasNext()) {
			NetworkRequest request = iter.next();
			if (listener == request.getListener()) {
				mWaitingRequestList.remove(request);
				iter = mWaitingRequestList.iterator();
			}
		}
	}
	
	/**
	 * Matching running requests are removed and destroyed. The index returns to 0 after each
	 * removal because the sparse array compacts and shifts later entries.
	 */
	private void removeRunningRequestListener(NetworkListener listener) {
		for (int i = 0; i < mRunningRequestList.size();) {
			NetworkRequest request = mRunningRequestList.valueAt(i);
			if (listener == request.getListener()) {
				mRunningRequestList.remove(request.getRequestIndex());
				request.destroy();
				i = 0;
			} else {
				i++;
			}
		}
	}

	/**
	 * Runs the task on the main looper; null is ignored.
	 */
	public void postToMainThread(Runnable r) {
		if (r != null) {
			mMainHandler.post(r);
		}
	}
	
	/**
	 * Only called inside synchronized sendNetworkRequest. Example: at 100001 the check resets the
	 * counter to 0, and 1 is returned.
	 */
	private long getRequestId() {
		// 累加超过10万，则重新计数
		if (mRequestIdCount > 100000) {
			mRequestIdCount = 0;
		}
		mRequestIdCount += 1;
		return mRequestIdCount;
	}
	
	/**
	 * 网络类型
	 * 返回网络类型名称或者unknown
	 * */
	public String getNetworkName() {
		// Queries the live active network on each call, unlike getNetworkTypeName.
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
 		if (mNetworkInfo == null) {
			return "unknown";
		} else {
			return mNetworkInfo.getTypeName();
		}
	}
	
	/**
	 * 当前网络信息
	 */
	public NetworkInfo networkInfo = null;
	/**
	 * Reads the cached info, which only networkStateChanged fills, so it reports unknown until
	 * that method has seen an active network.
	 */
	public String getNetworkTypeName() {
		if (networkInfo == null) {
			return "unknown";
		} else {
			return networkInfo.getTypeName();
		}
	}
	
	public String getNetworkSubTypeName() {
		if (networkInfo == null) {
			return "unknown";
		} else {
			return networkInfo.getSubtypeName();
		}
	}
	
	/**
	 * 网络是否可用的状态
	 */
	public boolean networkIsAvailable = false;
	/**
	 * Compares live availability with the flag stored by networkAvailable without updating that
	 * flag, and refreshes the cached info only when a network exists. No active network always
	 * counts as a change, and a stored false with an available network returns true.
	 */
	public boolean networkStateChanged() {
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		if (network != null) {
			networkInfo = network;
			if (networkIsAvailable != networkInfo.isAvailable()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	public boolean networkAvailable() {
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	// This local shadows the field, so the cached networkInfo is not touched here.
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			isConnected = networkInfo.isAvailable();
			networkIsAvailable = isConnected;
			return networkIsAvailable;
		} else {
			isConnected = false;
			networkIsAvailable = isConnected;
			return networkIsAvailable;
		}
	}
	
	/**
	 * 判断是否是WIFI或者3G及以上网络
	 * @return boolean
	 */
	@SuppressLint("DefaultLocale")
	public boolean is3GAndWifiAvailable() {
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemTools.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			// With no active network the result stays false. Wi-Fi is detected by type name
			// regardless of case. Otherwise the telephony network type decides: true only for the
			// listed UMTS, HSPA, EVDO, eHRPD and LTE codes, and false for 2G and unknown types.
			if ((activeNetInfo.getTypeName() != null)
					&& ("WIFI".equals(activeNetInfo.getTypeName().toUpperCase()))) { // WIFI 情况
				result = true;
			} else {

				TelephonyManager telephonyManager = (TelephonyManager) SystemTools.getInstance().getContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UMTS:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					result = true;
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
					break;
				default:
					break;
				}
			}
		}
		return result;
	}

}
