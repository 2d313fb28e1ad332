/*
 * MessageNano message with nine int, bool and string fields, each tracked by a presence flag, so
 * only fields that were flagged get encoded. dispatch is the single entry point for writing,
 * sizing, parsing and reading one field, chosen by op. Field numbers do not follow declaration
 * order: count is 1, offset 2, enabled 3, limit 4, type 5, flag 6, visible 7, timestamp 8 and
 * label 9.
 */
package com.tencent.wechat.weappsdk;

public final class ProtoMessage extends MessageNano {

    public static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

    public int count;

    public int offset;

    public int limit;

    public int type;

    public String label;

    public boolean enabled;

    public boolean visible;

    public boolean flag;

    public int timestamp;

    /**
     * Indexed by field number 1 to 9; slot 0 is never used. A field assigned without setting its
     * flag is neither written nor counted in the size.
     */
    public final boolean[] presence = new boolean[10];

    // op 0 writes set fields, 1 computes the serialized size, 2 parses bytes, 3 reads a single field
    @Override
    public final int dispatch(int op, Object... args) {
        int size = 0;
        if (op == 0) {
            // Fields are written in ascending field number, and this op always returns 0.
            CodedOutput output = (CodedOutput) args[0];
            if (this.presence[1]) {
                output.writeInt32(1, this.count);
            }
            if (this.presence[2]) {
                output.writeInt32(2, this.offset);
            }
            if (this.presence[3]) {
                output.writeBool(3, this.enabled);
            }
            if (this.presence[4]) {
                output.writeInt32(4, this.limit);
            }
            if (this.presence[5]) {
                output.writeInt32(5, this.type);
            }
            if (this.presence[6]) {
                output.writeBool(6, this.flag);
            }
            if (this.presence[7]) {
                output.writeBool(7, this.visible);
            }
            if (this.presence[8]) {
                output.writeInt32(8, this.timestamp);
            }
            String label = this.label;
            // label needs both a non-null value and its flag; a flagged null label is skipped here
            // and in the size count.
            if (label != null && this.presence[9]) {
                output.writeString(9, label);
            }
            return 0;
        }
        if (op == 1) {
            if (this.presence[1]) {
                // Must match op 0 field for field, or the computed size would disagree with the
                // bytes written.
                size = CodedSizes.computeInt32Size(1, this.count);
            }
            if (this.presence[2]) {
                size += CodedSizes.computeInt32Size(2, this.offset);
            }
            if (this.presence[3]) {
                // A bool's encoded size depends only on its field number, so the value is not
                // passed.
                size += CodedSizes.computeBoolSize(3);
            }
            if (this.presence[4]) {
                size += CodedSizes.computeInt32Size(4, this.limit);
            }
            if (this.presence[5]) {
                size += CodedSizes.computeInt32Size(5, this.type);
            }
            if (this.presence[6]) {
                size += CodedSizes.computeBoolSize(6);
            }
            if (this.presence[7]) {
                size += CodedSizes.computeBoolSize(7);
            }
            if (this.presence[8]) {
                size += CodedSizes.computeInt32Size(8, this.timestamp);
            }
            String label = this.label;
            return label != null && this.presence[9] ? size + CodedSizes.computeStringSize(9, label) : size;
        }
        if (op == 2) {
            byte[] data = (byte[]) args[0];
            CodedInput input = new CodedInput(data);
            while (true) {
                // Reads until readTag returns zero or less, and skips any field that mergeField
                // does not accept.
                int tag = MessageNano.readTag(input);
                if (tag <= 0) {
                    return 0;
                }

                if (!mergeField(input, this, tag)) {
                    input.skipField();
                }
            }
        }
        if (op == 3) {
            CodedInput input = (CodedInput) args[0];
            // args[2] carries the field number; args[1] is not read in this branch.
            switch ((Integer) args[2]) {
                case 1:
                    this.count = input.readInt32();
                    this.presence[1] = true;
                    return 0;
                case 2:
                    this.offset = input.readInt32();
                    this.presence[2] = true;
                    return 0;
                case 3:
                    this.enabled = input.readBool();
                    this.presence[3] = true;
                    return 0;
                case 4:
                    this.limit = input.readInt32();
                    this.presence[4] = true;
                    return 0;
                case 5:
                    this.type = input.readInt32();
                    this.presence[5] = true;
                    return 0;
                case 6:
                    this.flag = input.readBool();
                    this.presence[6] = true;
                    return 0;
                case 7:
                    this.visible = input.readBool();
                    this.presence[7] = true;
                    return 0;
                case 8:
                    this.timestamp = input.readInt32();
                    this.presence[8] = true;
                    return 0;
                case 9:
                    this.label = input.buffer.readString();
                    this.presence[9] = true;
                    return 0;
                default:
                    // Unknown field numbers return -1 without reading from the input.
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public final MessageNano newInstance() {
        // A fresh instance starts with every presence flag false.
        return new ProtoMessage();
    }

    @Override
    public final MessageNano parseFrom(byte[] data) {
        return (ProtoMessage) super.parseFrom(data);
    }

}
