/*
 * Describes the exchange of a WeChat OAuth code for an access token: a cookie-enabled HTTPS GET to
 * the WeChat access_token endpoint, whose appid, code, secret and grant_type parameters are filled
 * through the setters via updateParams. parseResponse stores the parsed WeixinLoginInfo for
 * getWeixinLoginInfo.
 */
package com.caltavex.nine.function.set.login.request;

import com.caltavex.nine.function.set.login.info.WeixinLoginInfo;
import com.caltavex.nine.support.network.NetworkConfig;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkRequest;

public class WeixinLoginRequest extends NetworkRequest{
    private String appid = null;
    private String code = null;
    private String secret = null;
    private String grant_type = null;
    private WeixinLoginInfo weixinLoginInfo = null;

    public WeixinLoginRequest(NetworkListener listener) {
        super();
        setUrl("https://api.weixin.qq.com/sns/oauth2/access_token");
        setUserCookie(true);
        setRequestType(NetworkConfig.HTTPS_GET);
        setListener(listener);
    }


    @Override
    public void parseResponse(String result) {
        // A null or empty reply leaves weixinLoginInfo unchanged.
        if (result == null || result.equals("")) {
            return ;
        }
        // There is no try/catch here, so anything createFromJsonString throws goes up to whoever
        // called parseResponse, unlike the other two login requests.
        weixinLoginInfo = WeixinLoginInfo.createFromJsonString(result);
    }

    public WeixinLoginInfo getWeixinLoginInfo(){
        return weixinLoginInfo;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
        updateParams("code", code);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
        updateParams("appid", appid);

    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
        updateParams("secret", secret);
    }

    public String getGrant_type() {
        return grant_type;
    }

    /**
     * The value is sent under the key grant_type exactly as given.
     */
    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
        updateParams("grant_type", grant_type);
    }
}
