package com.caltavex.nine.support.network;

import android.content.ContentValues;

import com.caltavex.nine.support.data.DataRequest;

public class NetworkDBAddRequest extends DataRequest {
	
	/**
	 * Table type 1 with operation 1. The get request uses the same table with operation 2.
	 */
	public NetworkDBAddRequest() {
		setTableType(1);
		setOperation(1);
	}
	
	/**
	 * A null request makes this a no-op and sets no params. Null params and response are stored as
	 * empty strings.
	 */
	public void setParams(String request, String params, String response) {
		if (request != null) {
			if (params == null) {
				params = "";
			}
			if (response == null) {
				response = "";
			}
			ContentValues statisticsValues = new ContentValues();
			statisticsValues.put("request", request);
			statisticsValues.put("params", params);
			statisticsValues.put("response", response);
			setParams(statisticsValues);
		}
	}
	
}
