/*
 * Stand-in for the Weibo SDK (not served by any registry). It reports an installed Weibo app that
 * supports multi-messages, and hands each request that carries a message to that app as an intent
 * with the post's text and whether it has an image.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Builds a handle that, unlike the real SDK, reports a supporting Weibo app without checking the
 * device, and sends each post request that has text as an intent to the Weibo package, else
 * returns false.
 */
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
                TextObject text = null;
                ImageObject image = null;
                if (request instanceof SendMultiMessageToWeiboRequest) {
                    WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
                    if (message != null) {
                        text = message.textObject;
                        image = message.imageObject;
                    }
                } else if (request instanceof SendMessageToWeiboRequest) {
                    WeiboMessage message = ((SendMessageToWeiboRequest) request).message;
                    if (message != null) {
                        text = message.mediaObject;
                    }
                }
                if (text == null) {
                    return false;
                }
                Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
                intent.setPackage("com.sina.weibo");
                intent.putExtra("_weibo_transaction", request.transaction);
                intent.putExtra("_weibo_message_text", text.text);
                intent.putExtra("_weibo_message_image", image != null && image.bitmap != null);
                activity.startActivity(intent);
                return true;
            }
        };
    }
}
