package com.tencent.weg.web.api.bridge;

import org.json.JSONObject;

/**
 * Answers one bridge call of a page.
 */
public interface BridgeCallback {
    void success();

    void success(JSONObject data);

    void error(String message);

    void error(BridgeResponse response);
}
