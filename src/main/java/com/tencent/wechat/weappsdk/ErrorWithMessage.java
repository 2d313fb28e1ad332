/*
 * BaseException subclass that only forwards a message string to its parent constructor.
 */
package com.tencent.wechat.weappsdk;

public final class ErrorWithMessage extends BaseException {

    public ErrorWithMessage(String message) {
        super(message);
    }
}
