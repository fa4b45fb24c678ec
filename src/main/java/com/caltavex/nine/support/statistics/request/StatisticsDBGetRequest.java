package com.caltavex.nine.support.statistics.request;

import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataRequest;

/**
 * Reads the pending log messages from table 2, the same table that the add and delete requests
 * use.
 */
public class StatisticsDBGetRequest extends DataRequest {

    public StatisticsDBGetRequest(DataListener listener){

        setTableType(2);

        // GET MESSAGES
        setOperation(2);

        setListener(listener);
    }

}
