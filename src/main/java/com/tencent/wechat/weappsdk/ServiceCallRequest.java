/*
 * Pairs a response handler with a callback id so a later response string reaches the right
 * callback.
 */
package com.tencent.wechat.weappsdk;

public final class ServiceCallRequest {
    public final ResponseHandler target;
    public final int callbackId;

    public ServiceCallRequest(ResponseHandler target, int callbackId) {
        this.target = target;
        this.callbackId = callbackId;
    }

    /**
     * target must be a RuntimeContext for this cast to succeed.
     */
    public final void send(String response) {
        ResponseHandler handler = target;
        int id = callbackId;
        ((RuntimeContext) handler).callback(id, response);
    }
}
