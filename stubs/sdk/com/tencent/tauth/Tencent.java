/*
 * Stand-in for the QQ SDK (not served by any registry). No QQ app runs here: login authorizes at
 * once and answers the listener as QQ does, with an access token and the user's openid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final String mAppId;
    private String mAccessToken = null;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return mAccessToken != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject response = new JSONObject();
            mAccessToken = UUID.randomUUID().toString().replace("-", "");
            response.put("ret", 0);
            response.put("access_token", mAccessToken);
            response.put("openid", UUID.nameUUIDFromBytes((mAppId + "qq").getBytes()).toString());
            response.put("expires_in", 7776000);
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
