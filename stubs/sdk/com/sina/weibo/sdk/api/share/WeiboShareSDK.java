/*
 * Stand-in for the Weibo SDK (not served by any registry). No Weibo app runs here: it reports an
 * installed app that supports multi-messages and takes each request that carries a message.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public final class WeiboShareSDK {
    private static final int SUPPORTED_API = 10351;

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return appKey != null;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return SUPPORTED_API;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (request instanceof SendMultiMessageToWeiboRequest) {
                    return ((SendMultiMessageToWeiboRequest) request).multiMessage != null;
                }
                return request instanceof SendMessageToWeiboRequest
                        && ((SendMessageToWeiboRequest) request).message != null;
            }
        };
    }
}
