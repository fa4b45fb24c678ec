package com.caltavex.nine.support.network;

import android.content.ContentValues;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataRequest;

public class NetworkDBGetRequest extends DataRequest {
	
	/**
	 * Table type 1 with operation 2, the same table the add request writes to.
	 */
	public NetworkDBGetRequest(DataListener listener) {
		setTableType(1);
		setOperation(2);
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
