/*
 * Builds a data request that deletes from the statistics table the records in the given batch. A
 * null or empty batch leaves the table, operation and listener unset.
 */
package com.caltavex.nine.support.statistics.request;

import android.support.v4.util.LongSparseArray;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;

public class StatisticsDBDeleteRequest extends DataRequest {

    public StatisticsDBDeleteRequest(DataListener listener, LongSparseArray<String> messages){

        if (messages != null && messages.size() != 0){
            setTableType(DataManager.TABLE_TYPE_STATISTICS);

            // DELETE MESSAGES
            setOperation(DataManager.OPERATION_DELETE);
            // The whole batch is passed as the request's option parameters, so the records that
            // get deleted are the ones held in it.
            setOptParams(messages);

            setListener(listener);
        }
    }

}
