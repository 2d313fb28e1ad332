/*
 * A length-delimited value kept as raw bytes (a bytes field, or a nested message not yet parsed).
 */
package com.tencent.wechat.weappsdk;

public class BytesValue {
    public final byte[] bytes;

    public BytesValue(byte[] bytes) {
        this.bytes = bytes;
    }
}
