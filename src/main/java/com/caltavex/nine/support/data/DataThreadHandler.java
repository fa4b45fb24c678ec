/*
 * Runs on the DataManager thread and turns four message codes into database work. CREATE_DB opens
 * the writable database and builds the three table objects that share it; SEND_MESSAGE routes a
 * DataRequest by table type and then calls its listener; SECONDS_CALLBACK1 reruns itself every 20
 * seconds; DESTROY_DB closes the database and stops the looper. Requests must follow CREATE_DB,
 * since they use the table fields it fills.
 */
package com.caltavex.nine.support.data;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.support.system.SystemTools;

public class DataThreadHandler extends Handler {
	private static final int CREATE_DB					= 0x00;
	private static final int DESTROY_DB					= 0x01;
	private static final int SEND_MESSAGE				= 0x02;
	private static final int SECONDS_CALLBACK1			= 0x03;
	
	private DatabaseHelper mHelper 				= null;
	private SQLiteDatabase mDatabase 			= null;

	private TableNetwork mNetTable 				= null;
	private TableStatistics mStatisticsTable 	= null;
	private TableProduct mProductTable = null;
	
	public DataThreadHandler(Looper looper) {
        super(looper);
    }
	
	public void createSecondsCallback() {
		Message msg = obtainMessage(SECONDS_CALLBACK1);
		sendMessage(msg);
	}
    
    public void createDBMessage() {
		Message msg = obtainMessage(CREATE_DB);
		sendMessage(msg);
	}
    
    public void destroyDBMessage() {
		Message msg = obtainMessage(DESTROY_DB);
		sendMessage(msg);
	}
    
    public void sendDBMessage(Object obj) {
		Message msg = obtainMessage(SEND_MESSAGE);
		// A null obj leaves msg.obj empty, and handleMessage then skips the message.
		if(obj != null) {
			msg.obj = obj;
		}
		sendMessage(msg);
	}
    
    public void handleMessage(Message msg) {
    	switch(msg.what) {
    	case CREATE_DB:
    		mHelper = new DatabaseHelper(SystemTools.getInstance().getContext());
    		mDatabase = mHelper.getWritableDatabase();
    		mNetTable = new TableNetwork(mDatabase);
    		mStatisticsTable = new TableStatistics(mDatabase);
    		mProductTable = new TableProduct(mDatabase);
    		break;
    		
    	case DESTROY_DB:
    		mHelper.close();
    		mHelper = null;
    		mDatabase = null;

    		mNetTable.destroy();
    		mStatisticsTable.destroy();
    		mProductTable.destroy();
    		
    		// Quitting ends the thread; messages still queued, including the next periodic
    		// callback, are dropped.
    		getLooper().quit();
    		break;
    		
    	case SEND_MESSAGE:
    		DataRequest request = (DataRequest) msg.obj;
    		
			if(request != null) {
				switch(request.getTableType()) {
					case DataManager.TABLE_TYPE_NETWORK:
						mNetTable.onReceiveDataRequest(request);
						break;
					case DataManager.TABLE_TYPE_STATISTICS:
						mStatisticsTable.onReceiveDataRequest(request);
						break;
					case DataManager.TABLE_TYPE_PRODUCT:
						mProductTable.onReceiveDataRequest(request);
						break;
				}
				// An unknown table type runs no table code, but the listener is still called with
				// the unchanged request.
				DataListener listener = request.getListener();
	    		if(listener != null) {
	    			// The callback runs on this worker thread, not on the thread that sent the
	    			// request.
	    			listener.onReceiveDataCallback(request);
	    		}
			}
    		break;
    		
		case SECONDS_CALLBACK1:
			StatisticsManager.getInstance().getStatistics();
			MemoryCacheManager.getInstance().checkMemory();
			
			// Clearing any pending tick first keeps a single 20-second chain even if
			// createSecondsCallback runs again.
			removeMessages(SECONDS_CALLBACK1);
			Message msg1 = obtainMessage(SECONDS_CALLBACK1);
			sendMessageDelayed(msg1, 20*1000);
			break;
    	}
    };
}
