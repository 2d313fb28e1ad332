/*
 * A nested message as read from the wire: its bytes, parsed by the field's message type on use.
 */
package com.tencent.wechat.weappsdk;

public final class InnerMessage extends BytesValue {
    public InnerMessage(byte[] bytes) {
        super(bytes);
    }

    public <T extends BaseProtoMessage> T parseAs(T message) {
        message.parseFrom(bytes);
        return message;
    }
}
