/*
 * Completion of a call to the core, with no result.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackJ70 {
    void invoke();
}
