/*
 * Holds the outcome of a native bridge call as an error code, a message and an optional JSON
 * payload. The error() factory leaves data null and the code and message as given.
 */
package com.tencent.weg.web.api.bridge;

import org.json.JSONObject;

/**
 * Native bridge call status.
 */
public class BridgeResponse {

    private int errorCode = 0;
    private String errorMessage = "";
    private JSONObject data = null;

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public JSONObject getData() {
        return data;
    }

    public static BridgeResponse error(int errorCode, String errorMessage) {
        BridgeResponse resp = new BridgeResponse();
        resp.errorCode = errorCode;
        resp.errorMessage = errorMessage;
        return resp;
    }
}
