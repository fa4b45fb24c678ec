/*
 * Stand-in for the QQ SDK (not served by any registry). No QQ app runs here: a share with a
 * target url is taken at once and answered through the listener as QQ does.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShare {
    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (params.getString("targetUrl") == null) {
            listener.onError(new UiError());
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("title", params.getString("title"));
            response.put("targetUrl", params.getString("targetUrl"));
            response.put("summary", params.getString("summary"));
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
    }
}
