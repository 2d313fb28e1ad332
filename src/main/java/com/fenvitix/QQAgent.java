/*
 * Helpers for QQ authorization. They read the QQ app id from config, ask the QQ SDK whether it is
 * installed or supports SSO, and turn the SDK's listener callbacks into INTLResult objects.
 * QQListener receives IUiListener events and reports each failure or cancel through
 * IT.onPluginRetCallback, using the observer id and sequence id it was built with. A valid
 * JSONObject response goes to the subclass's doReceiveData. The createResult overloads chain from
 * short to full: missing fields are filled in, and the label type picks the result class.
 */
package com.fenvitix;

import android.app.Activity;

import com.fenvitix.api.INTLResult;
import com.fenvitix.api.auth.INTLAuthResult;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.core.INTLErrorCode;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
*usage: QQ authorization agent class
*/

public class QQAgent {
    public static final String INTL_QQ_CHANNEL = "QQ";
    public static final int INTL_QQ_CHANNEL_ID = 2;
    public static final String INTL_QQ_PLUGIN = "INTLQQ";
    public static final String INTL_QQSDK_PROVIDER_NAME = ".QQFileProvider";
    public static final String INTL_QQ_APP_ID = "QQ_APP_ID";
    public static final int LABEL_QQ_LOGIN = 1;
    public static final int LABEL_QQ_FRIEND = 2;

    /**
     * Returns an empty string when QQ_APP_ID is absent from config and logs where the key is
     * expected; callers must handle the empty value.
     */
    public static String getQQAppId() {
        String appId = INTLConfig.getConfig(INTL_QQ_APP_ID, "");
        INTLLog.d("QQ appId = " + appId);
        if (EmptyUtils.isEmpty(appId))
            INTLLog.d("make sure '" + INTL_QQ_APP_ID + "'" + " have included in "
                    + "assets/INTLConfig.ini");
        return appId;
    }

    /**
     * Returns the QQ SDK's SSO-login support answer for this activity, as given by
     * isSupportSSOLogin.
     */
    public static boolean isQQorTimInstalled(Activity activity, Tencent tencentInstance) {
        return tencentInstance.isSupportSSOLogin(activity);
    }

    public static boolean isQQInstalled(Activity activity, Tencent tencentInstance) {
        return tencentInstance.isQQInstalled(activity);
    }

    /**
     * Adds an empty platform description.
     */
    private static INTLResult createResult(int methodID, int labelType, int errorCode, int platformErrorCode) {
        return createResult(methodID, labelType, errorCode, platformErrorCode, "");
    }

    private static INTLResult createResult(
            int methodID, int labelType, int errorCode, int platformErrorCode, String platformDesc) {
        // The error message is looked up from INTLErrorCode using errorCode, so callers of the
        // shorter overloads never pass text.
        return createResult(
                methodID, labelType, errorCode, INTLErrorCode.get(errorCode), platformErrorCode, platformDesc);
    }

    private static INTLResult createResult(
            int methodID,
            int labelType,
            int errorCode,
            String errorMsg,
            int platformErrorCode,
            String platformDesc) {
        INTLResult ret;
        // The label picks the result type. LABEL_QQ_LOGIN and LABEL_QQ_FRIEND both yield an
        // INTLAuthResult. Any other value, such as 0, yields a plain INTLResult with fixed codes
        // 11 and -1 and a fixed message, and the codes passed in are dropped.
        switch (labelType) {
            case LABEL_QQ_LOGIN:
            case LABEL_QQ_FRIEND:
                ret = new INTLAuthResult(
                        methodID,
                        errorCode,
                        errorMsg,
                        platformErrorCode,
                        platformDesc);
                break;

            default:
                ret = new INTLResult(methodID, 11, -1,
                        "action is error, neither login nor friend");
                break;
        }
        return ret;
    }

    /**
     * Base listener. A subclass implements doReceiveData for the success path, and the fields
     * route every failure result to the right method, observer and sequence. labelType is
     * package-private and decides the result class through createResult.
     */
    public static abstract class QQListener implements IUiListener {
        int labelType;
        protected int methodID;
        protected int observerID;
        protected String seqID;

        public QQListener(int labelType, String seqID, int methodID, int observerID) {
            this.labelType = labelType;
            this.seqID = seqID;
            this.methodID = methodID;
            this.observerID = observerID;
        }

        @Override
        public void onComplete(Object response) {
            INTLLog.d("[ " + seqID + " ] QQListener onComplete, response : " +
                    String.valueOf(response) + ", observerId :" + observerID);
            // A null response is reported as error 9999 with platform code 11, and the text comes
            // from INTLErrorCode, since this goes through the five-argument overload.
            if (response == null) {
                String msg = "QQ return response null in onComplete";
                INTLLog.e("[ " + seqID + " ] " + msg);
                IT.onPluginRetCallback(
                        observerID,
                        createResult(
                                methodID,
                                labelType,
                                9999,
                                11,
                                msg), seqID);
                return;
            }
            JSONObject jsonResponse = null;
            // Only a JSONObject is passed on. Any other response type, such as a JSONArray or a
            // String, is reported with the same codes as a null response but its own message.
            if (response instanceof JSONObject) {
                jsonResponse = (JSONObject) response;
            }

            if (jsonResponse == null) {
                String msg = "QQ return response is not JSONObject type in onComplete";
                INTLLog.e("[ " + seqID + " ] " + msg);
                IT.onPluginRetCallback(
                        observerID,
                        createResult(
                                methodID,
                                labelType,
                                9999,
                                11,
                                msg), seqID);
                return;
            }
            // On success this class sends no callback itself; doReceiveData must report the
            // result.
            doReceiveData(jsonResponse);
        }

        protected abstract void doReceiveData(JSONObject jsonResponse);

        @Override
        public void onError(UiError err) {
            INTLLog.e("[ " + seqID + " ] onError, code : " + err.errorCode + ", msg : " + err.errorMessage + ", detail : " + err.errorDetail);
            // Errors use the explicit message "QQ error occur" and platform code -1, not an
            // INTLErrorCode lookup; the SDK's error code and detail are only logged.
            IT.onPluginRetCallback(observerID, createResult(
                    methodID,
                    labelType,
                    9999,
                    "QQ error occur",
                    -1,
                    "onError msg : " + err.errorMessage
            ), seqID);
        }

        @Override
        public void onCancel() {
            INTLLog.d("[ " + seqID + " ] onCancel");
            // A cancel is reported with error code 2 and platform code 2, both with the text
            // "Cancelled".
            IT.onPluginRetCallback(observerID, createResult(
                    methodID,
                    labelType,
                    2,
                    "Cancelled",
                    2,
                    "Cancelled"
            ), seqID);
        }
    }
}
