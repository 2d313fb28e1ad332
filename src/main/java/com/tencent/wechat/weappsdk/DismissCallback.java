/*
 * Callback with a single no-argument method that returns nothing.
 */
package com.tencent.wechat.weappsdk;

public interface DismissCallback {
    void onDismiss();
}
