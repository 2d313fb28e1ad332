/*
 * A request to the core that crosses as its int value.
 */
package com.tencent.wechat.weappsdk;

public final class RequestE20 {
    public final int value;

    public RequestE20(int value) {
        this.value = value;
    }
}
