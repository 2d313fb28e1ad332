/*
 * Protobuf-style message with an int32 code (field 1) and two strings, name (2) and value (3).
 * dispatch picks an operation by code: 0 writes present fields, 1 sums their encoded sizes, 2
 * parses a whole byte array, 3 reads one field by number and marks it present.
 */
package com.tencent.wechat.weappsdk;

public final class MessageWithFields extends BaseProtoMessage {
    public int code;
    public String name;
    public String value;
    /**
     * Presence flags indexed by field number; slot 0 is unused.
     */
    public final boolean[] hasFields = new boolean[4];

    @Override
    public final int dispatch(int method, Object... args) {
        if (method == 0) {
            CodedOutput output = (CodedOutput) args[0];
            // code is written whenever it is flagged, even when it is 0; the strings must also be
            // non-null.
            if (hasFields[1]) {
                output.writeInt32(1, code);
            }

            String name = this.name;
            if (name != null && hasFields[2]) {
                output.writeString(2, name);
            }

            String value = this.value;
            if (value != null && hasFields[3]) {
                output.writeString(3, value);
            }
            return 0;
        } else if (method == 1) {
            // Example: with only code and name present, the result is computeInt32Size(1, code)
            // plus computeStringSize(2, name), and value adds nothing.
            int field = 0;
            if (hasFields[1]) {
                field += CodedSizes.computeInt32Size(1, code);
            }

            String name = this.name;
            if (name != null && hasFields[2]) {
                field += CodedSizes.computeStringSize(2, name);
            }

            String value = this.value;
            if (value != null && hasFields[3]) {
                field += CodedSizes.computeStringSize(3, value);
            }
            return field;
        } else if (method == 2) {
            byte[] b = (byte[]) args[0];
            CodedInput input = new CodedInput(b);
            while (true) {
                int tag = BaseProtoMessage.readTag(input);
                // Reading stops at a tag of zero or less; tags parseField does not take are
                // skipped.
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
            int field = (Integer) args[2];
            // Field numbers other than 1, 2 and 3 return -1, reporting the field as not handled.
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        return -1;
                    } else {
                        value = input.buffer.readString();
                        hasFields[3] = true;
                        return 0;
                    }
                } else {
                    name = input.buffer.readString();
                    hasFields[2] = true;
                    return 0;
                }
            } else {
                code = input.readInt32();
                hasFields[1] = true;
                return 0;
            }
        } else {
            return -1;
        }
    }

    @Override
    public final BaseProtoMessage newInstance() {
        return new MessageWithFields();
    }

    public final void parse(byte[] b) {
        MessageWithFields message = (MessageWithFields) super.parseFrom(b);
    }

    @Override
    public final BaseProtoMessage parseFrom(byte[] b) {
        return (MessageWithFields) super.parseFrom(b);
    }
}
