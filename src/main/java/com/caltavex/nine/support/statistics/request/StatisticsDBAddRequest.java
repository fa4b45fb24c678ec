/*
 * Builds a data request that adds one message to the statistics table, keyed by the current time
 * in milliseconds. A null message leaves the table, operation, parameters and listener unset.
 */
package com.caltavex.nine.support.statistics.request;

import android.content.ContentValues;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;

/**
 * Queues one log message in the statistics table under a time-based id.
 */
public class StatisticsDBAddRequest extends DataRequest {

    public StatisticsDBAddRequest(DataListener listener, String message){

        if (message != null){
            setTableType(DataManager.TABLE_TYPE_STATISTICS);

            // ADD MESSAGE
            setOperation(DataManager.OPERATION_ADD);

            ContentValues cv = new ContentValues();

            // Records added in the same millisecond get the same id.
            long key = System.currentTimeMillis();

            cv.put("id", key);
            cv.put("value", message);

            setParams(cv);

            setListener(listener);
        }
    }

}
