/*
 * Builds a data-layer add request whose row holds a request string, its params and its response.
 */
package com.caltavex.nine.support.network;

import android.content.ContentValues;

import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;

public class NetworkDBAddRequest extends DataRequest {
	
	/**
	 * Writes to the network table, which the get request reads.
	 */
	public NetworkDBAddRequest() {
		setTableType(DataManager.TABLE_TYPE_NETWORK);
		setOperation(DataManager.OPERATION_ADD);
	}
	
	/**
	 * A null request leaves the values unset. Null params or a null response become empty strings,
	 * so every column gets a value.
	 */
	public void setParams(String request, String params, String response) {
		if (request != null) {
			if (params == null) {
				params = "";
			}
			if (response == null) {
				response = "";
			}
			ContentValues networkValues = new ContentValues();
			networkValues.put("request", request);
			networkValues.put("params", params);
			networkValues.put("response", response);
			setParams(networkValues);
		}
	}
	
}
