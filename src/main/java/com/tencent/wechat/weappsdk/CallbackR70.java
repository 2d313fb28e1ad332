/*
 * Answer to a feedback search: code and the answer buffer.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackR70 {
    void invoke(int code, byte[] buffer);
}
