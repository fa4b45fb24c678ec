/*
 * Network request that uploads the DC log batch over HTTP GET and records whether the server
 * accepted it. StatisticsManager sets the logs before sending, and then reads result in its
 * network callback.
 */
package com.caltavex.nine.support.statistics.request;

import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

public class StatisticsSendNetRequest extends NetworkRequest {

    private String logs = null;

    /**
     * Stays false unless parseResponse sees the exact body "true"; a null, empty or any other
     * response counts as a failed upload.
     */
    public boolean result = false;

    public StatisticsSendNetRequest(NetworkListener listener){
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }

    @Override
    public void parseResponse(String response) {
        if (response != null && !response.equals("")){
            try{
                if("true".equals(response)){
                	result = true;
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
        // The JSON batch is sent under the parameter name "userId", so the server side reads it
        // under that key.
        updateParams("userId", logs);
    }

}
