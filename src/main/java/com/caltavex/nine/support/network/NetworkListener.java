/*
 * Single callback, given the NetworkRequest it concerns; NetworkManager matches listeners by
 * reference.
 */
package com.caltavex.nine.support.network;

public interface NetworkListener {
	
	/**
	 * 网络请求的回调
	 * */
	public abstract void onNetworkCallback(NetworkRequest networkRequest);
	
}
