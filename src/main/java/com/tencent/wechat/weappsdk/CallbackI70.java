/*
 * Completion of a call to the core, with no result.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackI70 {
    void invoke();
}
