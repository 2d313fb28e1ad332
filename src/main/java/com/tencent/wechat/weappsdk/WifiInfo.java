/*
 * The current Wi-Fi connection as the core asks for it: signal strength, security and frequency.
 */
package com.tencent.wechat.weappsdk;

public final class WifiInfo extends BaseProtoMessage {
    public static final WifiInfo DEFAULT_INSTANCE = new WifiInfo();
    public int signalStrength;
    public int security;
    public int frequency;
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] fieldSet = new boolean[4];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (fieldSet[1]) size += int32(out, 1, signalStrength);
        if (fieldSet[2]) size += int32(out, 2, security);
        if (fieldSet[3]) size += int32(out, 3, frequency);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 1:
                signalStrength = input.readInt32();
                break;
            case 2:
                security = input.readInt32();
                break;
            case 3:
                frequency = input.readInt32();
                break;
            default:
                return -1;
        }
        fieldSet[field] = true;
        return 0;
    }

    @Override
    public WifiInfo newInstance() {
        return new WifiInfo();
    }
}
