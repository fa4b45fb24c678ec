/*
 * Routes analytics events either straight to Umeng through MobclickAgent or, for DC logs, into a
 * local database table as JSON strings, then uploads the stored DC logs in batches. Each
 * getStatistics call starts a cycle: a database read returns a batch in onReceiveDataCallback, the
 * batch goes to the server as one JSON array, and onNetworkCallback deletes it on success or drops
 * it on failure. The fields mSendingToNetwork, mWaitingToDelete and mWaitingToSendMessage are
 * shared by these callbacks and gate the cycle so that getStatistics starts a new read only when
 * no batch is held, being uploaded or being deleted. All database and network work goes through
 * DataManager and NetworkManager requests that name this instance as listener.
 */
package com.caltavex.nine.support.statistics;

import android.support.v4.util.LongSparseArray;

import com.caltavex.nine.support.common.CommonTools;
import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.data.DataListener;
import com.caltavex.nine.support.data.DataManager;
import com.caltavex.nine.support.data.DataRequest;
import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.statistics.request.StatisticsDBAddRequest;
import com.caltavex.nine.support.statistics.request.StatisticsDBDeleteRequest;
import com.caltavex.nine.support.statistics.request.StatisticsDBGetRequest;
import com.caltavex.nine.support.statistics.request.StatisticsSendNetRequest;
import com.caltavex.nine.support.system.SystemTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计日志
 *
 */
public class StatisticsManager implements DataListener, NetworkListener {
    /**
     * Both createInstance and getInstance create the instance lazily, so either may be called
     * first; destroy clears it so the next call builds a fresh instance with all flags reset.
     */
    private static StatisticsManager mInstance = null;
    //适配友盟
    private String[] apprefNumber = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Parallel to apprefNumber: the label at index i replaces the appref value apprefNumber[i], so
     * both arrays must keep the same length and order.
     */
    private String[] apprefText = new String[]{"爱逛频道", "类目list", "搜索list", "搭配detail", "找物detail", "收藏", "商品详情页-猜你喜欢", "商品详情页-左右翻页"};

    /**
     * Set once the upload request has been queued, and cleared in onNetworkCallback whether the
     * upload succeeded or failed.
     */
    private boolean mSendingToNetwork = false;
    /**
     * True from a successful upload until the database reports the delete, which keeps
     * getStatistics from reading the same records again in between.
     */
    private boolean mWaitingToDelete = false;

    /**
     * Holds the batch that was read from the database until it is deleted or its upload fails.
     * While it is non-null, getStatistics will not start another read.
     */
    private LongSparseArray<String> mWaitingToSendMessage = null;

    public static StatisticsManager createInstance() {
        if (mInstance == null) {
            mInstance = new StatisticsManager();
        }
        return mInstance;
    }

    public static StatisticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new StatisticsManager();
        }
        return mInstance;
    }

    private StatisticsManager() {

    }

    public void destroy() {
        mInstance = null;
    }

    /**
     * 统计添加<br/>
     * DC日志发送到数据库处理
     *
     * @param systemId  事件系统名称
     * @param params    事件详细数据
     * @param isDcLog   日志类型 true:DC false :友盟
     */
    public void addStatistics(String systemId, HashMap<String, String> params, boolean isDcLog) {
        if (isDcLog) {
            dclog(systemId, params, false);
        } else {
            umengLog(systemId, params);
        }
    }

    /**
     * Adds systemName, appversion and, for non-system logs, device="1" directly to the caller's
     * map. A null map logs nothing at all.
     */
    private void dclog(String systemId, HashMap<String, String> params, boolean isSystemLog) {
        if (params != null) {
            params.put("systemName", systemId);
            params.put("appversion", SystemTools.getInstance().getVersionName());
            if (!isSystemLog) {
                params.put("device", "1");
            }
            FindLog.printStatisticsLog("statisticsDC addStatistics : systemId=" + systemId + " params=" + params.toString());
            // Goes to the private String overload, which queues a database add; nothing is
            // uploaded until getStatistics runs.
            addStatistics(changeToJson(params));
        }
    }

    /**
     * 解析统计数据为json格式
     *
     * @param params 数据
     * @return json格式数据
     */
    private String changeToJson(HashMap<String, String> params) {
        // A null map gives "". An entry whose put fails is skipped and the rest are still written.
        String returnString;
        if (params == null) {
            returnString = "";
        } else {
            JSONObject jobj = new JSONObject();
            Set<Map.Entry<String, String>> set = params.entrySet();
            Iterator<Map.Entry<String, String>> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                try {
                    jobj.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            returnString = jobj.toString();
        }
        return returnString;
    }

    /**
     * With null params the event is sent without attributes. Otherwise the entries are copied into
     * a new map, so the caller's map is left as it was while appref values are replaced.
     */
    private void umengLog(String systemId, HashMap<String, String> params) {
        if (params == null) {
            FindLog.printStatisticsLog("statisticsUM addStatistics : systemId=" + systemId);
            MobclickAgent.onEvent(SystemTools.getInstance().getContext(), systemId);
        } else {
            HashMap<String, String> umklog = new HashMap<String, String>();
            Set<Map.Entry<String, String>> set = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                umklog.put(entry.getKey(), entry.getValue());
                // Example: an appref value of "2" matches index 1 and is replaced by the second
                // label; empty values, or values outside "1" to "8", pass through unchanged.
                if ("appref".equals(entry.getKey())) {
                    for (int i = 0; i < apprefNumber.length; i++) {
                        if (entry.getValue() != null && !"".equals(entry.getValue())) {
                            if (apprefNumber[i].equals(entry.getValue())) {
                                umklog.put(entry.getKey(), apprefText[i]);
                            }
                        }
                    }
                }
            }
            FindLog.printStatisticsLog("statisticsUM addStatistics : systemId=" + systemId + " params=" + params.toString());
            MobclickAgent.onEvent(SystemTools.getInstance().getContext(), systemId, umklog);
        }
    }

    /**
     * 初始化统计数据集合
     * 仅统计系统数据
     */
    public void systemDcLog() {

        // Gathers user, device and network fields and stores them as a DC log under
        // "yd_login_click_log", with the system-log flag set so no device field is added.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time", CommonTools.stringDate());
        params.put("userid", ConfigManager.getInstance().getCurrentUserIdString());
        params.put("guid", SystemTools.getInstance().getGUID());
        // A logged-in user whose login channel is "6" is reported with way "0"; every other case
        // reports the channel value as it is.
        if (ConfigManager.getInstance().isUserLoginNow() && "6".equals(ConfigManager.getInstance().getLoginChannels())) {
            params.put("way", "0");
        } else {
            params.put("way", ConfigManager.getInstance().getLoginChannels());
        }
        params.put("os", "Android" + SystemTools.getInstance().getPhoneRELEASE());
        params.put("model", SystemTools.getInstance().getPhoneModel());
        params.put("imei", SystemTools.getInstance().getIMEI());
        params.put("macaddress", SystemTools.getInstance().getMacAddress());
        params.put("subnetwork", NetworkManager.getInstance().getNetworkName());
        params.put("regional", "");
        dclog("yd_login_click_log", params, true);
    }

    @Override
    public void onReceiveDataCallback(DataRequest request) {
        // Add results need no action. A get result becomes the held batch: null leaves nothing
        // held, and an empty batch is released so the next getStatistics can read again.
        if (!(request instanceof StatisticsDBAddRequest)) {
            if (request instanceof StatisticsDBGetRequest) {
                mWaitingToSendMessage = (LongSparseArray<String>) request.returnValue;

                if (mWaitingToSendMessage != null) {
                    FindLog.printStatisticsLog("statisticsDC DB: get record count=" + mWaitingToSendMessage.size());
                    if (mWaitingToSendMessage.size() == 0) {
                        mWaitingToSendMessage = null;
                    } else {
                        // The batch stays in mWaitingToSendMessage, because changeToJson reads it
                        // for the upload and deleteStatistics uses it again after a success.
                        sendMessageToServer();
                        mSendingToNetwork = true;
                    }
                }
            } else if (request instanceof StatisticsDBDeleteRequest) {
                // The delete has finished, so both guards are released and the next getStatistics
                // may read a new batch.
                mWaitingToDelete = false;
                mWaitingToSendMessage = null;
            }
        }
    }

    @Override
    public void onNetworkCallback(NetworkRequest request) {
        if (request instanceof StatisticsSendNetRequest) {
            StatisticsSendNetRequest response = (StatisticsSendNetRequest) request;

            FindLog.printStatisticsLog("statisticsDC NetworkResult " + response.result);

            // On failure nothing is deleted and the batch is let go, so the next getStatistics
            // reads the same records again and retries.
            if (response.result) {
                // The flag is set before the delete request goes out, so a getStatistics call made
                // during the delete does nothing.
                mWaitingToDelete = true;
                deleteStatistics();
            } else {
                mWaitingToSendMessage = null;
            }

            mSendingToNetwork = false;
        }
    }

    private void addStatistics(String message) {
        StatisticsDBAddRequest request = new StatisticsDBAddRequest(this, message);
        DataManager.getInstance().sendDataRequest(request);
    }

    /**
     * 统计获取
     */
    public void getStatistics() {
        // Reads only when the manager is idle. For example, a call made while an upload is in
        // flight does nothing, and the cycle must be started again by a later call after its
        // callbacks finish.
        if (!mSendingToNetwork && !mWaitingToDelete && mWaitingToSendMessage == null) {
            StatisticsDBGetRequest request = new StatisticsDBGetRequest(this);
            DataManager.getInstance().sendDataRequest(request);
        }
    }

    private void deleteStatistics() {
        // Deletes exactly the batch that was read and uploaded, and never records added after that
        // read.
        StatisticsDBDeleteRequest request = new StatisticsDBDeleteRequest(this, mWaitingToSendMessage);
        DataManager.getInstance().sendDataRequest(request);
    }

    private void sendMessageToServer() {
        FindLog.printStatisticsLog("statisticsDC send statics to server");
        StatisticsSendNetRequest request = new StatisticsSendNetRequest(this);
        request.setLogs(changeToJson());
        NetworkManager.getInstance().sendNetworkRequest(request);
    }


    /**
     * 把待上传数据 一次打包为json数组
     *
     * @return 待上传数据
     */
    private String changeToJson() {
        // The array follows the batch's index order. A single value that is not valid JSON makes
        // the whole result "".
        String returnString;
        if (mWaitingToSendMessage == null || mWaitingToSendMessage.size() == 0) {
            returnString = "";
        } else {
            try {
                JSONArray jArray = new JSONArray();
                for (int i = 0; i < mWaitingToSendMessage.size(); i++) {
                    String value = mWaitingToSendMessage.valueAt(i);
                    JSONObject jobj = new JSONObject(value);
                    jArray.put(jobj);
                }
                returnString = jArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
                returnString = "";
            }
        }
        return returnString;
    }
}
