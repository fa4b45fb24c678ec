/*
 * Carries one database request to the worker thread and back: table type, operation, parameters,
 * an optional extra object, a result slot in returnValue, and the listener to notify.
 */
package com.caltavex.nine.support.data;

import android.content.ContentValues;

import java.lang.ref.WeakReference;

public class DataRequest {
	private int mTableType 		= 0;
	private int mOperation 		= 0;
	private ContentValues mParams = null;
	private Object mOptParams 	= null;
	
	/**
	 * Weak so a queued request does not keep its listener alive; getListener returns null once the
	 * listener is collected.
	 */
	private WeakReference<DataListener> mListener = null;
	
	public Object returnValue = null;
	
	public int getTableType() {
		return mTableType;
	}
	
	public void setTableType(int tableType) {
		mTableType = tableType;
	}
	
	public int getOperation() {
		return mOperation;
	}
	
	public void setOperation(int operation) {
		mOperation = operation;
	}
	
	public ContentValues getParams() {
		return mParams;
	}
	
	public void setParams(ContentValues params) {
		mParams = params;
	}
	
	public DataListener getListener() {
		return (mListener!=null) ? mListener.get() : null;
	}
	
	public void setListener(DataListener listener) {
		// Passing null keeps any listener already set.
		if(listener != null) {
			mListener = new WeakReference<DataListener>(listener);
		}
	}
	
	public Object getOptParams() {
		return mOptParams;
	}
	
	public void setOptParams(Object optParams) {
		this.mOptParams = optParams;
	}
}
