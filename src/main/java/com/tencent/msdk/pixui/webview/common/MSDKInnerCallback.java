/*
 * Result callback for MSDKRet results that carries an invocation sequence id, empty unless given,
 * plus an onNotify hook for T payloads.
 */
package com.tencent.msdk.pixui.webview.common;

public abstract class MSDKInnerCallback<T> implements MSDKResultCallback<MSDKRet> {
    protected String mInvokeSeqId = "";

    public MSDKInnerCallback() {

    }

    public MSDKInnerCallback(String seqId) {
        mInvokeSeqId = seqId;
    }

    public String getInvokeSeqId() {
        return mInvokeSeqId;
    }

    public abstract void onNotify(T extra);
}
