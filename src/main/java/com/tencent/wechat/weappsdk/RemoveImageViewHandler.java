/*
 * Handles the removeImageView call: it applies the independent flag to the runtime context, then
 * removes the view for this callback.
 */
package com.tencent.wechat.weappsdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveImageViewHandler extends JsonHandler {
    public static final String NAME = "removeImageView";
    private static final int CTRL_INDEX = 255;

    @Override
    public final void handle(ApiHandler handler, int callbackId, JSONObject json) {
        // independent defaults to false when the key is absent.
        boolean independent = json.optBoolean("independent", false);
        ((RuntimeContext) handler).setIndependent(independent).removeView(callbackId);
    }

    @Override
    public final int getViewId(JSONObject json) throws JSONException {
        return json.getInt("viewId");
    }
}
