/*
 * Contract for a table object that handles a DataRequest routed to it.
 */
package com.caltavex.nine.support.data;

public interface TableInterface {
	public void onReceiveDataRequest(DataRequest request);
}
