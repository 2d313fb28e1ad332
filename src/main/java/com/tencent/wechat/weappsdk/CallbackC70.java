/*
 * Login-state listener of the core: state, message and an extra the listeners drop.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackC70 {
    void invoke(int state, String message, String extra);
}
