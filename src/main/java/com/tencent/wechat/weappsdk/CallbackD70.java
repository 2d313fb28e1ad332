/*
 * Logout listener of the core: result code (0 for success) and message.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackD70 {
    void invoke(long result, String message);
}
