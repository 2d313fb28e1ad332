/*
 * Stand-in for the WeChat open SDK (the maker's, not served). sendReq starts WeChat (com.tencent.mm) with the request
 * as extras; handleIntent turns the extras WeChat comes back with into the response or request it holds.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND_REQ = "com.tencent.mm.opensdk.action.SEND_REQ";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            appId = id;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (TextUtils.isEmpty(appId) || !isWXAppInstalled()) {
                return false;
            }
            Bundle extras = new Bundle();
            req.toBundle(extras);
            Intent intent = new Intent(ACTION_SEND_REQ).setPackage(WECHAT_PACKAGE).putExtras(extras)
                    .putExtra("_wxapi_app_id", appId).putExtra("_wxapi_caller_package", context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(BaseReq.KEY_COMMAND_TYPE)) {
                return false;
            }
            switch (extras.getInt(BaseReq.KEY_COMMAND_TYPE)) {
                case SendAuth.TYPE:
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.fromBundle(extras);
                    handler.onResp(resp);
                    return true;
                case ShowMessageFromWX.TYPE:
                    return deliver(new ShowMessageFromWX.Req(), extras, handler);
                case LaunchFromWX.TYPE:
                    return deliver(new LaunchFromWX.Req(), extras, handler);
                default:
                    return false;
            }
        }

        private static boolean deliver(BaseReq req, Bundle extras, IWXAPIEventHandler handler) {
            req.fromBundle(extras);
            handler.onReq(req);
            return true;
        }
    }

    private WXAPIFactory() {
    }
}
