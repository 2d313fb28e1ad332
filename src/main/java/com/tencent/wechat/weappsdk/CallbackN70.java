/*
 * Completion of a call to the core, with no result.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackN70 {
    void invoke();
}
