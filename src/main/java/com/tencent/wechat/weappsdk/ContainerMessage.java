/*
 * Protobuf-style message with one optional nested field, number 1. dispatch picks an operation by
 * code: 0 writes, 1 computes the encoded size, 2 parses a byte array, 3 reads one field by number.
 */
package com.tencent.wechat.weappsdk;

public final class ContainerMessage extends BaseProtoMessage {
    public static final ContainerMessage DEFAULT_INSTANCE = new ContainerMessage();
    public InnerMessage inner;
    /**
     * Presence flags indexed by field number; slot 0 is unused.
     */
    public final boolean[] hasBits = new boolean[2];

    @Override
    public final int dispatch(int method, Object... args) {
        if (method == 0) {
            CodedOutput output = (CodedOutput) args[0];
            InnerMessage message = inner;
            // The field is written only when it is both set and marked present; size and write use
            // the same test, so they agree.
            if (message != null && hasBits[1]) {
                output.writeMessage(1, message);
            }
            return 0;
        } else if (method == 1) {
            InnerMessage message = inner;
            return message != null && hasBits[1] ? CodedSizes.computeMessageSize(1, message) : 0;
        } else if (method == 2) {
            byte[] buffer = (byte[]) args[0];
            CodedInput input = new CodedInput(buffer);
            while (true) {
                int tag = BaseProtoMessage.readTag(input);
                // A tag of zero or less ends the input; tags parseField does not handle are
                // skipped, so unknown fields do not stop parsing.
                if (tag > 0) {
                    if (!parseField(input, this, tag)) {
                        input.skipField();
                    }
                } else {
                    return 0;
                }
            }
        } else if (method == 3) {
            CodedInput input = (CodedInput) args[0];
            int tag = (Integer) args[2];
            // Any field number other than 1 returns -1, marking the field as not handled.
            if (tag != 1) {
                return -1;
            }

            inner = input.readMessage();
            hasBits[1] = true;
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public final BaseProtoMessage parseFrom(byte[] bytes) {
        return (ContainerMessage) super.parseFrom(bytes);
    }

    @Override
    public final BaseProtoMessage newInstance() {
        return new ContainerMessage();
    }
}
