/*
 * Singleton front end for database work: it starts a dedicated HandlerThread and forwards each
 * DataRequest to a DataThreadHandler on that thread's looper, so requests run one at a time in
 * arrival order. Table types choose which table object handles a request; operation codes travel
 * with the request to that table.
 */
package com.caltavex.nine.support.data;

import android.os.HandlerThread;

import com.caltavex.nine.support.log.FindLog;

public class DataManager {
    public static final int TABLE_TYPE_NETWORK 		= 1;
    public static final int TABLE_TYPE_STATISTICS 		= 2;
    public static final int TABLE_TYPE_PRODUCT 	= 3;

    public static final int OPERATION_ADD 		= 1;
    public static final int OPERATION_GET 		= 2;
    public static final int OPERATION_DELETE 	= 3;
    
    private static DataManager mInstance = null;
    
    private HandlerThread mThread = null;
    private DataThreadHandler mThreadHandler = null;
    
    public static DataManager createInstance() {
		if(mInstance == null) {
			mInstance = new DataManager();
		}
        return mInstance;
    }

    public static DataManager getInstance() {
    	if(mInstance == null) {
			mInstance = new DataManager();
		}
    	return mInstance;
    }
    
    private DataManager() {
    	FindLog.printDataManagerLog("create Thread");
    	mThread = new HandlerThread("DataManager Thread");
        mThread.start();

        // CREATE_DB is queued before any request can be, so every later request finds the tables
        // built; the 20-second periodic check is queued right after it.
        mThreadHandler = new DataThreadHandler(mThread.getLooper());
        mThreadHandler.createDBMessage();
        mThreadHandler.createSecondsCallback();
    }
    
    public void destroy() {
    	// Queues teardown behind pending requests; the looper then quits, so requests sent
    	// afterwards are never handled.
    	mThreadHandler.destroyDBMessage();
    }
    
    public void sendDataRequest(DataRequest request) {
    	mThreadHandler.sendDBMessage(request);
    }
}
