/*
 * Completion of a call to the core, with no result.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackH70 {
    void invoke();
}
