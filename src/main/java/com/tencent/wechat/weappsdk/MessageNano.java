/*
 * The same message base under the name some messages use.
 */
package com.tencent.wechat.weappsdk;

public abstract class MessageNano extends BaseProtoMessage {
    @Override
    public abstract MessageNano newInstance();

    @Override
    public MessageNano parseFrom(byte[] data) {
        return (MessageNano) super.parseFrom(data);
    }

    public static boolean mergeField(CodedInput input, BaseProtoMessage message, int tag) {
        return parseField(input, message, tag);
    }
}
