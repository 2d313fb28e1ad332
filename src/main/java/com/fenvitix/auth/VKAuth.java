/*
 * Connects the VK SDK to the plugin auth interface. The constructor initializes VK through VKUtil.
 * login stores an activity-result handler in slot 1 of VKLifeCycleObserver's shared queue, then
 * starts VK.login with scopes parsed from a comma-separated permission string. VK's callback turns
 * the outcome into either a success result carrying the access token or a cancel or error result.
 * Every result goes back through IT.onPluginRetCallback tagged with the caller's seq_id.
 */
package com.fenvitix.auth;

import android.content.Intent;

import com.fenvitix.VKLifeCycleObserver;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuth;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.api.auth.INTLAuthResult;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.common.VKUtil;
import com.fenvitix.core.auth.AuthInterface;
import com.fenvitix.core.interfaces.IActivityEventHandler;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VKAuth implements AuthInterface {


    /**
     * Report type that logout passes to IT.reportLog after signing out.
     */
    private final String VK_LOGIN_REPORT_TYPE  = "VKAuth";

    /**
     * VK setup happens once here through VKUtil, before any login call can use the SDK.
     */
    public VKAuth(String seqId) {


        INTLLog.i("[ "+seqId+"] VK Login initialize start");

        VKUtil.initialize(seqId);
    }



    @Override
    public void login(INTLBaseParams params, String permissions) {
        INTLLog.i("[ "+params.seq_id_+" ] methodID : "+params.method_id_+", login with permissions : "+permissions+", extra : "+ params.extra_json_);
        // Both branches capture params, so each result is reported with the method id and seq_id
        // of the login that started it.
        final VKAuthCallback vkAuthCallback = new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                INTLLog.i("[ "+params.seq_id_+" ] onSuccess");
                notifyLoginParams(params.seq_id_, params.method_id_,token);
            }
            @Override
            public void onLoginFailed(int errorCode) {
                // Error code 1 is reported as a cancel, with 2 and 2 in the result. Every other
                // code becomes a 9999 result whose message carries the raw code.
                if(errorCode == 1){
                    INTLLog.i("[ "+params.seq_id_+" ] onCancel");
                    IT.onPluginRetCallback(101,new INTLAuthResult(params.method_id_, 2, 2, "Cancelled"), params.seq_id_);
                }else{
                    INTLLog.w("[ "+params.seq_id_+" ] onError,  msg : unKnown error "+ errorCode);
                    IT.onPluginRetCallback(101,new INTLAuthResult(params.method_id_, 9999,
                            "vk error occur", -1, "unKnown error "+errorCode), params.seq_id_);
                }
            }
        };

        // The handler is registered before VK.login starts, so the result delivered to the
        // activity can be routed into vkAuthCallback.
        VKLifeCycleObserver.mActivityMessageQueue.put(1, new IActivityEventHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                INTLLog.i("[ "+params.seq_id_+" ] onActivityResult, requestCode : "+requestCode+", resultCode : "+resultCode);
                VK.onActivityResult(requestCode, resultCode, data, vkAuthCallback);
                // The handler removes itself after one result. A destroy event also removes it, so
                // a stale handler does not stay in slot 1.
                VKLifeCycleObserver.mActivityMessageQueue.delete(1);
            }
            @Override
            public void onDestroy(){
                INTLLog.i("[ "+params.seq_id_+" ] onDestroy");
                VKLifeCycleObserver.mActivityMessageQueue.delete(1);
            }
        });

        // Scope list for VK.login, built from the caller's permission string.
        List<VKScope> listScopes = new ArrayList<>();
        if(EmptyUtils.isNonEmpty(permissions)){
            String[] scopes = permissions.split(",");

            // Entries are trimmed and upper-cased before valueOf, so "offline, email" maps to
            // OFFLINE and EMAIL. Unknown names are skipped. If every entry is dropped,
            // login still runs with an empty scope list.
            for(String iterator : scopes){
                try{
                    listScopes.add(VKScope.valueOf(iterator.trim().toUpperCase(Locale.ROOT)));
                }catch (Exception e){
                    INTLLog.i("[ "+params.seq_id_+" ] vk permission not exists : "+e.getMessage());
                }
            }

        }else{
            // With a null or empty permission string, the login asks only for the OFFLINE scope.
            listScopes.add(VKScope.valueOf("OFFLINE"));
        }
        // Login runs on the SDK's current activity. The outcome arrives later through the slot-1
        // handler, not as a return value.
        VK.login(INTLSDK.getActivity(), listScopes);
    }

    /**
     * Signs out of VK first, then reports callback 105 with INTLResult(107, 0), then sends the
     * report log. No VK result is checked, so it always reports success.
     */
    @Override
    public void logout(INTLBaseParams params) {
        VK.logout();
        INTLLog.i("[ "+params.seq_id_+" ] logout success");
        IT.onPluginRetCallback(105,new INTLResult(107, 0), params.seq_id_);
        IT.reportLog(VK_LOGIN_REPORT_TYPE,params.seq_id_);
    }


    @Override
    public int getAuthOverTime() {
        INTLLog.i("getAuthOverTime from channel vk");
        // Passes the VK app package name and 45 to INTLAuth, which performs the lookup.
        return INTLAuth.getPluginAuthOverTime("com.vkontakte.android",45);
    }

    /**
     * Builds the success result with channel "VK", channel id 19 and return code 0. plugin_data_
     * holds JSON of the form {"token": accessToken, "app_id": VK_APP_ID}.
     */
    private void notifyLoginParams(String seq_id, int method_id, VKAccessToken res){
        INTLAuthPluginResult pluginResult = new INTLAuthPluginResult(method_id);
        pluginResult.channel_ = "VK";
        pluginResult.channelid_ = 19;
        pluginResult.ret_code_ = 0;
        pluginResult.ret_msg_ = "success";
        JSONObject tmp = new JSONObject();
        try {
            // VK_APP_ID falls back to an empty string when it is not configured.
            String vk_app_id = INTLConfig.getConfig("VK_APP_ID","");
            tmp.put("token",res.getAccessToken());
            tmp.put("app_id",vk_app_id);
            pluginResult.plugin_data_ = tmp.toString();
        } catch (JSONException e) {
            INTLLog.w("[ "+seq_id+" ] login json op error: "+e.getMessage());
        }
        INTLLog.i("[ "+seq_id+" ] methodID : "+method_id+", pluginResult : "+pluginResult.toString());
        // This callback is sent even if the JSON step failed. In that case plugin_data_ keeps its
        // default value.
        IT.onPluginRetCallback(106, pluginResult, seq_id);
    }





}
