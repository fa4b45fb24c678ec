/*
 * Describes a third-party login call as a cookie-enabled HTTPS GET whose endpoint depends on the
 * login channel, and keeps the ThirdLoginInfo parsed from its reply. The constructor sets no URL,
 * so appendUrl has to run before the request goes out. Each string setter stores its value and
 * writes it into the request parameters under the same name via updateParams.
 */
package com.caltavex.nine.function.set.login.request;

import com.caltavex.nine.function.set.login.info.ThirdLoginInfo;
import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

public class ThirdLoginRequest extends NetworkRequest {
    private String accessToken = null;
    private String uid = null;
    private String tmpuserid = null;
    private String nick = null;
    private String otherName = null;
    private ThirdLoginInfo mThirdLoginInfo = null;//返回解析的info
    /**
     * The URL is set by appendUrl, from the channel.
     */
    public ThirdLoginRequest(NetworkListener listener) {
        super();
        setUserCookie(true);
        setRequestType(NetworkConfig.HTTPS_GET);
        setListener(listener);
    }
    /**
     * Builds the endpoint by putting thirdName in front of "Login": for thirdName "qq" the path
     * ends in /ajax/qqLogin. The name is used as given, with no case change or check.
     */
    public void appendUrl(String thirdName){
        setUrl("https://uc.loginhost.example/ajax/" + thirdName + "Login");
    }
    @Override
    public void parseResponse(String result) {
        // A null or empty reply returns early and mThirdLoginInfo keeps its previous value; a
        // parse failure below is only printed, with the same effect.
        if (result == null || result.equals("")) {
            return ;
        }
        try {
            mThirdLoginInfo = ThirdLoginInfo.createFromJsonString(result); //解析info
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public String getAccessToken() {
        return accessToken;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        updateParams("accessToken", accessToken);
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
        updateParams("uid", uid);
    }
    public String getTmpuserid() {
        return tmpuserid;
    }
    public void setTmpuserid(String tmpuserid) {
        this.tmpuserid = tmpuserid;
        updateParams("tmpuserid", tmpuserid);
    }
    public String getNick() {
        return nick;
    }
    public void setNick(String nick) {
        this.nick = nick;
        updateParams("nick", nick);
    }
    public String getOtherName() {//获得第三方登陆的名字，微信、qq、微博等等
        return otherName;
    }
    public void setOtherName(String otherName) {
        this.otherName = otherName;
        updateParams("otherName", otherName);

    }
    public ThirdLoginInfo getThirdLoginInfo(){
        return mThirdLoginInfo;
    }

}
