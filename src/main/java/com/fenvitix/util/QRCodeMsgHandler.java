/*
 * Turns a QR code event into an INTLQRCodeResult and reports it through IT.onPluginRetCallback
 * under plugin type 2401. handleMsg reads seqID and methodID from the base JSON, fills the result
 * according to the sub message type, and hands it to pluginRetCallback. That helper catches and
 * logs anything the callback throws, so the caller is not interrupted.
 */
package com.fenvitix.util;

import com.fenvitix.api.INTLResult;
import com.fenvitix.api.qrcode.INTLQRCodeResult;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeMsgHandler {

    public static void handleMsg(int subMsgType, JSONObject result, String baseJson) {
        INTLLog.i(" MessageType=" + subMsgType
                + ", resultJson=" + result.toString() + ", baseParams=" + baseJson);

        // seqID goes back unchanged so the receiver can match the result to its request.
        String seqID = IT.getJsonString(baseJson, "seqID");
        int methodID = IT.getJsonInt(baseJson, "methodID");
        IT.getJsonString(baseJson, "channel");
        IT.getJsonString(baseJson, "extraJson");
        INTLQRCodeResult ret = new INTLQRCodeResult();

        try {
            switch (subMsgType) {
                case 1: // scan success
                    ret.ret_code_ = 0;
                    ret.ret_msg_ = "Scan qrcode success.";
                    // A methodID of -1 is replaced by 2401, the plugin type used for every
                    // callback here; any other value is kept.
                    ret.method_id_ = methodID == -1 ? 2401 : methodID;
                    // If SCAN_RESULT is missing, getString throws JSONException, which skips the
                    // callback and only logs the error.
                    ret.qr_code_json_ = result.getString("SCAN_RESULT");
                    ret.extra_json_ = "";
                    ret.third_code_ = 0;
                    ret.third_msg_ = "";
                    pluginRetCallback(2401, ret, seqID);
                    break;

                case 2: // decode from gallery success
                    // Unlike case 1, extra_json_, third_code_ and third_msg_ keep whatever
                    // INTLQRCodeResult starts with.
                    ret.ret_code_ = 0;
                    ret.ret_msg_ = "Decode qrcode from gallery success.";
                    ret.method_id_ = methodID == -1 ? 2401 : methodID;
                    ret.qr_code_json_ = result.getString("SCAN_RESULT");
                    pluginRetCallback(2401, ret, seqID);
                    break;

                case 3: // decode from gallery failed
                    // Reads no JSON, so this path cannot throw; a ret_code_ of -1 marks the
                    // failure.
                    ret.ret_code_ = -1;
                    ret.ret_msg_ = "Decode qrcode from gallery fail. No valid QR code information was identified";
                    ret.method_id_ = methodID == -1 ? 2401 : methodID;
                    pluginRetCallback(2401, ret, seqID);
                    break;
                // Unknown sub types send no callback at all.
                default:
                    break;
            }
        } catch (JSONException e) {
            INTLLog.e("handleMsg fail." + e.getMessage());
        }
    }

    private static void pluginRetCallback(int pluginType, INTLResult ret, String seqId) {
        // Catches Throwable, not just Exception, so errors raised by the callback are logged
        // rather than passed up.
        try {
            IT.onPluginRetCallback(pluginType, ret, seqId);
        } catch (Throwable throwable) {
            INTLLog.e("pluginRetCallback handleMsg fail." + throwable.getMessage());
        }
    }
}
