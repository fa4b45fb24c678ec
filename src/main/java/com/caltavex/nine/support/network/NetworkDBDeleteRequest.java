package com.caltavex.nine.support.network;

import android.content.ContentValues;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataRequest;

public class NetworkDBDeleteRequest extends DataRequest {
	
	/**
	 * Table type 2 with operation 3, unlike add and get, which use table type 1.
	 */
	public NetworkDBDeleteRequest(DataListener listener) {
		setTableType(2);
		setOperation(3);
		setListener(listener);
	}
	
	/**
	 * A null request makes this a no-op. Null params are stored as an empty string.
	 */
	public void setParams(String request, String params) {
		if (request != null) {
			if (params == null) {
				params = "";
			}
			ContentValues statisticsValues = new ContentValues();
			statisticsValues.put("request", request);
			statisticsValues.put("params", params);
			setParams(statisticsValues);
		}
	}
	
}
