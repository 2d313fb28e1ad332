/*
 * Receives the result of a launch sent to the core.
 */
package com.tencent.wechat.weappsdk;

public interface ParamK30 {
    void onResult(AsyncCallResult result);
}
