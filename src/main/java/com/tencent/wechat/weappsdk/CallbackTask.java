/*
 * A callback run on the core's dispatch thread.
 */
package com.tencent.wechat.weappsdk;

public interface CallbackTask {
    void run();
}
