/*
 * Completion of a call to the core with its int result.
 */
package com.tencent.wechat.weappsdk;

public interface ResultCallbackA70 {
    void invoke(int result);
}
