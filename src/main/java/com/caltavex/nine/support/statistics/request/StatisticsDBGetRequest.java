package com.caltavex.nine.support.statistics.request;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;

/**
 * Reads the pending log messages from the statistics table, the same table that the add and
 * delete requests use.
 */
public class StatisticsDBGetRequest extends DataRequest {

    public StatisticsDBGetRequest(DataListener listener){

        setTableType(DataManager.TABLE_TYPE_STATISTICS);

        // GET MESSAGES
        setOperation(DataManager.OPERATION_GET);

        setListener(listener);
    }

}
