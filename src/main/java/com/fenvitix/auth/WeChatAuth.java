/*
 * Connects the WeChat open SDK to the plugin auth interface. The constructor sets up the WeChat
 * environment through WeChatAgentActivity and keeps its IWXAPI. login checks that the API exists
 * and the app is installed, stores an event handler in slot 3 of WeChatAgentActivity's shared
 * queue, and sends a SendAuth request. The handler turns the WeChat response into either a success
 * result carrying the auth code and openId or a cancel, denied or error result. mMethodID is set
 * by login and read inside that handler, so results carry the method id of the most recent login.
 */
package com.fenvitix.auth;

import com.fenvitix.WeChatAgentActivity;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuth;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.api.auth.INTLAuthResult;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.core.auth.AuthInterface;
import com.fenvitix.core.auth.TokenRefreshInterface;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAuth implements AuthInterface, TokenRefreshInterface {

    private final static String WECHAT_AUTO_REFRESH_ENABLE = "WECHAT_AUTO_REFRESH_ENABLE";
    private final static boolean WECHAT_DEFAULT_TOKEN_REFRESH_ENABLE = true;
    /**
     * Key of the login handler in WeChatAgentActivity.mWeChatMessagesQueue. The handler removes
     * this entry itself.
     */
    public final static int WECHAT_LOGIN_CALLBACK  =  3;
    /**
     * Taken from WeChatAgentActivity.mWXApi after initialWXEnv. login treats null as a missing
     * WECHAT_APP_ID.
     */
    private IWXAPI mIWXApi = null;
    /**
     * Holds -1 until the first login. The asynchronous response handler reads it when building
     * every result.
     */
    private int mMethodID = -1;

    public WeChatAuth(String seqId) {

        INTLLog.i("[ "+seqId+" ] WeChatLogin Login initialize start ");
        if(null == mIWXApi){
            WeChatAgentActivity.initialWXEnv(INTLSDK.getActivity());
            mIWXApi = WeChatAgentActivity.mWXApi;
        }

    }

    /**
     * Creates a new handler for each login, bound to that login's seqID for logging and callbacks.
     */
    private void setWXClientCallback(final String seqID){
        INTLLog.i("[ "+seqID+" ] setWXClientCallback");
        WeChatAgentActivity.mWeChatMessagesQueue.put(WECHAT_LOGIN_CALLBACK, new IWXAPIEventHandler(){
            @Override
            public void onReq(BaseReq req) {
                INTLLog.i("[ "+seqID+" ] IWXAPIEventHandler onReq");
                WeChatAgentActivity.mWeChatMessagesQueue.delete(WECHAT_LOGIN_CALLBACK);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                INTLLog.i("[ "+seqID+" ] IWXAPIEventHandler onResp");
                int errCode = -1;
                // With a null response, the handler reports a 9999 error with errCode -1 and
                // returns at once.
                if (null == baseResp) {
                    INTLLog.e("[ "+seqID+"] baseResp is null");
                    IT.onPluginRetCallback(101,new INTLAuthResult(mMethodID, 9999, errCode,"baseResp is null"), seqID);
                    return;
                }
                // Removed before the response is examined, so each stored handler handles at most
                // one non-null response.
                WeChatAgentActivity.mWeChatMessagesQueue.delete(WECHAT_LOGIN_CALLBACK);
                if (baseResp instanceof SendAuth.Resp) {
                    final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    Map<String, String> postParams = new HashMap<String, String>();

                    // Each errCode maps to its own result code: OK builds the plugin result,
                    // cancel gives 2, denied gives 26, and any other code gives 9999 with WeChat's
                    // errStr.
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            INTLLog.i("[ "+seqID+" ] WeChat login success!");

                            INTLAuthPluginResult pluginResutl = new INTLAuthPluginResult(mMethodID);
                            pluginResutl.channel_ = "WeChat";
                            pluginResutl.channelid_ = 1;
                            pluginResutl.channel_openid_ = resp.openId;
                            // plugin_data_ is JSON of the form {"code": resp.code}. The openId
                            // goes into channel_openid_, and the channel id is 1.
                            JSONObject tmp = new JSONObject();
                            try {
                                tmp.put("code",resp.code);
                                pluginResutl.plugin_data_ = tmp.toString();
                            }catch (JSONException e){
                                INTLLog.e("[ "+seqID+" ] login build request error : "+e.getMessage());
                            }
                            IT.onPluginRetCallback(106, pluginResutl, seqID);

                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            INTLLog.i("[ "+seqID+" ] WeChat login cancel!");
                            IT.onPluginRetCallback(101,new INTLAuthResult(mMethodID, 2, resp.errCode, "Cancelled"), seqID);
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            INTLLog.i("[ "+seqID+" ] WeChat login denied!");
                            IT.onPluginRetCallback(101,new INTLAuthResult(mMethodID, 26, resp.errCode, "Denied"), seqID);
                            break;
                        default:
                            INTLLog.i("[ "+seqID+" ] WeChat login errorcode : " + baseResp.errCode );
                            IT.onPluginRetCallback(101,new INTLAuthResult(mMethodID, 9999, resp.errCode, "wechat response error : " + resp.errStr),seqID);

                    }
                } else {
                    // Responses of any other type count as errors, reported with 9999 and errCode
                    // -1.
                    INTLLog.e("[ "+seqID+" ] baseResp is not instance of SendAuth.Resp");
                    IT.onPluginRetCallback(101,new INTLAuthResult(mMethodID, 9999, errCode,"baseResp is not instance of SendAuth.Resp"), seqID);
                }
            }
        });
    }

    @Override
    public void login(INTLBaseParams params, String permissions) {
        INTLLog.i("[ "+params.seq_id_+" ] loginType : "+params.method_id_+" channel : "+ params.channel_ +" login with permissions : "+permissions+", extra : "+ params.extra_json_);
        // Stored before the checks below, so even their early error results use this call's method
        // id.
        mMethodID = params.method_id_;

        // Error 17 with 13 is reported when WeChat setup produced no API, which the message ties
        // to WECHAT_APP_ID.
        if(null == mIWXApi) {
            IT.onPluginRetCallback(101, new INTLAuthResult(params.method_id_, 17,
                    13, "make sure WECHAT_APP_ID in 'assets/INTLConfig.ini'"), params.seq_id_);
            return;
        }
        // Result 15 is reported when WeChat is not installed. No handler is stored and no request
        // is sent.
        if (false == mIWXApi.isWXAppInstalled()){
            IT.onPluginRetCallback(101,new INTLAuthResult(params.method_id_, 15), params.seq_id_);
            return;
        }

        // The handler is stored before sendReq, so the response from WeChat finds it in slot 3.
        setWXClientCallback(params.seq_id_);

        // Caller permissions are put before the defaults. For example, "snsapi_base" becomes
        // "snsapi_base,snsapi_userinfo,snsapi_friend,snsapi_message", and an empty string leaves
        // only the defaults.
        String wechat_scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        if(EmptyUtils.isNonEmpty(permissions))
            wechat_scope = permissions + "," + wechat_scope;
        //指定wechat scope
        INTLLog.i("[ "+params.seq_id_+" ] login with permission : "+wechat_scope);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = wechat_scope;
        // A fixed state value is sent with every request.
        req.state = "WeChatLogin";
        if(null != mIWXApi) {
            mIWXApi.sendReq(req);
        }else{
            INTLLog.e("[ "+params.seq_id_+" ] mIWXApi is null, please init");
            IT.onPluginRetCallback(101, new INTLAuthResult(params.method_id_, 17,
                    17, "mIWXApi is null, please init"), params.seq_id_);
        }
    }

    @Override
    public void logout(INTLBaseParams params) {
        INTLLog.i("[ "+params.seq_id_+" ] logout success");
        IT.onPluginRetCallback(105,new INTLResult(107, 0), params.seq_id_);
    }

    @Override
    public int getAuthOverTime() {
        INTLLog.i("getAuthOverTime from channel wechat");
        // Passes the WeChat package name and 45 to INTLAuth, which performs the lookup.
        return INTLAuth.getPluginAuthOverTime("com.tencent.mm", 45);
    }




    /**
     * 是否启用token自动刷新
     * **/

    @Override
    public boolean isAutoRefreshTokenEnabled(String seqId) {
        INTLLog.i("[ "+seqId+" ] isTokenAutoRefreshEnabled");
        // Reads WECHAT_AUTO_REFRESH_ENABLE from config and returns true when it is not set.
        return INTLConfig.getConfig(WECHAT_AUTO_REFRESH_ENABLE, WECHAT_DEFAULT_TOKEN_REFRESH_ENABLE);
    }


}
