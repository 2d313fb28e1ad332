/*
 * Base for handlers that receive a response handler, a JSON payload and an int method value.
 */
package com.tencent.wechat.weappsdk;

import org.json.JSONObject;

public abstract class JsonApiHandler extends BaseApiHandler {
    public abstract void handle(ResponseHandler responseHandler, JSONObject dymanicPayload, int method);
}
