/*
 * Completion of a call to the core, with no result.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackE70 {
    void invoke();
}
