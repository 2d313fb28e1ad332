/*
 * Bridges a JS bridge invoke callback to an AuthResultCallback by packing the result into a
 * ForwardInvokeResult.
 */
package com.tencent.wechat.weappsdk;

import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge;

import org.json.JSONObject;

public final class InvokeCallbackAdapter implements WeAppExtendApiJSBridge.InvokeCallback {

    public final AuthResultCallback delegate;

    public InvokeCallbackAdapter(AuthResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void callback(WeAppExtendApiJSBridge.ErrMsg errMsg, String data, JSONObject result) {
        // The error is passed as the enum's ordinal, so reordering the ErrMsg constants changes
        // the codes; a null result JSON becomes null.
        delegate.onResult(new ForwardInvokeResult(errMsg.ordinal(),
                data,
                result != null ? result.toString() : null));
    }
}
