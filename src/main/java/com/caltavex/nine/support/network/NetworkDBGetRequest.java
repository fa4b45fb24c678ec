/*
 * Builds a data-layer get request keyed by request string and params, with results going to the
 * given listener.
 */
package com.caltavex.nine.support.network;

import android.content.ContentValues;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;

public class NetworkDBGetRequest extends DataRequest {
	
	/**
	 * Reads the network table, the same table the add request writes to.
	 */
	public NetworkDBGetRequest(DataListener listener) {
		setTableType(DataManager.TABLE_TYPE_NETWORK);
		setOperation(DataManager.OPERATION_GET);
		setListener(listener);
	}
	
	/**
	 * Params default to an empty string, matching the empty string the add request stores for null
	 * params.
	 */
	public void setParams(String request, String params) {
		if (request != null) {
			if (params == null) {
				params = "";
			}
			ContentValues networkValues = new ContentValues();
			networkValues.put("request", request);
			networkValues.put("params", params);
			setParams(networkValues);
		}
	}
	
}
