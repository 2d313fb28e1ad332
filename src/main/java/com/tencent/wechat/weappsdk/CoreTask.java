/*
 * A task run on the core's dispatch thread.
 */
package com.tencent.wechat.weappsdk;

public interface CoreTask {
    void run();
}
