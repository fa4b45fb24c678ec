/*
 * Describes a login call as a cookie-enabled HTTP GET to a fixed endpoint and keeps the user info
 * parsed from its reply. Setting username, password or tmpuserid stores the value and also writes
 * it into the request parameters under the same name through updateParams, so those setters are
 * how values reach the request. parseResponse fills userInfo, which getUserInfo then hands back.
 */
package com.caltavex.nine.function.set.login.request;

import com.caltavex.nine.function.set.login.info.TTSUserInfo;
import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

public class TTSUserLoginRequest extends NetworkRequest {
    private String username = null;
    private String password = null;
    private String tmpuserid = null;
    private boolean receiveSystemMsg = false;
    private boolean receiveJobMsg = false;
    private boolean receiveCommentMsg = false;
    private TTSUserInfo userInfo = null;

    public TTSUserLoginRequest(NetworkListener listener) {
        super();
        setUrl("https://uc.loginhost.example/ajax/login");
        setUserCookie(true);
        setRequestType(NetworkConfig.HTTP_GET);
        setListener(listener);
    }

    @Override
    public void parseResponse(String result) {
        // A null or empty body returns early and leaves userInfo as it was, which is null unless
        // setUserInfo ran before.
        if (result == null || result.equals("")) {
            return ;
        }
        try {
            // A parse failure is only printed, so the caller sees the same userInfo as before
            // rather than an error.
            userInfo = TTSUserInfo.createFromJsonString(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
        updateParams("username", username);
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
        updateParams("password", password);
    }
    public String getTmpuserid() {
        return tmpuserid;
    }
    public void setTmpuserid(String tmpuserid) {
        this.tmpuserid = tmpuserid;
        updateParams("tmpuserid", tmpuserid);
    }
    public boolean isReceiveSystemMsg() {
        return receiveSystemMsg;
    }
    public boolean isReceiveJobMsg() {
        return receiveJobMsg;
    }
    public boolean isReceiveCommentMsg() {
        return receiveCommentMsg;
    }
    public TTSUserInfo getUserInfo() {
        return userInfo;
    }
    public void setUserInfo(TTSUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
