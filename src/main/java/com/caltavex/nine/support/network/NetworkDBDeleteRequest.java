/*
 * Builds a data-layer delete request keyed by request string and params, which reports to the
 * given listener.
 */
package com.caltavex.nine.support.network;

import android.content.ContentValues;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;

public class NetworkDBDeleteRequest extends DataRequest {
	
	/**
	 * Sent to the statistics table, unlike add and get, which use the network table.
	 */
	public NetworkDBDeleteRequest(DataListener listener) {
		setTableType(DataManager.TABLE_TYPE_STATISTICS);
		setOperation(DataManager.OPERATION_DELETE);
		setListener(listener);
	}
	
	/**
	 * Nothing is set for a null request. Null params are stored as an empty string, so the key
	 * always has both columns.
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
