/* Stand-in for the QQ SDK (not served by any registry): the app's QQ identity. */
package com.tencent.connect.auth;

public class QQToken {
    private final String mAppId;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
