/*
 * A message that CodedOutput can nest: its encoded size first, then its fields.
 */
package com.tencent.wechat.weappsdk;

public interface SerializableMessage {
    int computeSize();

    void writeTo(CodedOutput output);
}
