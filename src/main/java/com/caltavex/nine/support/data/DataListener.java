/*
 * Callback run on the DataManager worker thread once a DataRequest is handled.
 */
package com.caltavex.nine.support.data;

public interface DataListener {
	public void onReceiveDataCallback(DataRequest request);
}
