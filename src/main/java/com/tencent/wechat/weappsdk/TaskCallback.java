/*
 * Single-method callback with no arguments and no result, run through execute.
 */
package com.tencent.wechat.weappsdk;

public interface TaskCallback {

    void execute();

}
