/*
 * Stand-in for the WeChat SDK (not served by any registry). No WeChat app runs here: a request
 * sent after registerApp is granted at once, and the answer comes back the way WeChat gives it,
 * as an intent to the app's wxapi.WXEntryActivity that handleIntent turns into a response. A
 * shared message's fields travel in that intent too, as they would to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mAppId = null;

            @Override
            public boolean registerApp(String appId) {
                mAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (mAppId == null || req == null) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(TYPE, req.getType());
                intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(TRANSACTION, req.transaction);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(CODE, UUID.randomUUID().toString().replace("-", ""));
                    intent.putExtra(STATE, ((SendAuth.Req) req).state);
                } else if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    intent.putExtra("_wxapi_sendmessagetowx_req_scene", share.scene);
                    intent.putExtra("_wxobject_title", share.message.title);
                    intent.putExtra("_wxobject_description", share.message.description);
                    intent.putExtra("_wxobject_thumbdata", share.message.thumbData);
                    intent.putExtra("_wxwebpageobject_webpageUrl", share.message.mediaObject.webpageUrl);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    auth.state = intent.getStringExtra(STATE);
                    resp = auth;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                // Every intent with a command type is handed to onResp in this stub, whereas
                // WeChat's SDK passes requests that come from WeChat to onReq.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
