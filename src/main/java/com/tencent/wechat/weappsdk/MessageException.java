/*
 * A checked exception that carries only a message, with no cause or extra fields.
 */
package com.tencent.wechat.weappsdk;

public final class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
