/*
 * The launch parameters of a runtime (also called LaunchParams): app id, start page, version
 * type, scene and extra start parameters.
 */
package com.tencent.wechat.weappsdk;

public final class ContinuationState extends BaseProtoMessage {
    public static final ContinuationState DEFAULT_INSTANCE = new ContinuationState();
    public String appId = "";
    public String startPagePath = "";
    public VersionType gameActionSheetHost = VersionType.values()[0];
    public int scene;
    public String extStartParams = "";
    /** Presence flags by field number; slot 0 is unused. */
    public final boolean[] hasField = new boolean[27];

    @Override
    protected int fields(CodedOutput out) {
        int size = 0;
        if (hasField[2]) size += string(out, 2, appId);
        if (hasField[3]) size += string(out, 3, startPagePath);
        if (gameActionSheetHost != null && hasField[5]) size += int32(out, 5, gameActionSheetHost.getNumber());
        if (hasField[6]) size += int32(out, 6, scene);
        if (hasField[26]) size += string(out, 26, extStartParams);
        return size;
    }

    @Override
    protected int readField(CodedInput input, int field) {
        switch (field) {
            case 2:
                appId = input.buffer.readString();
                break;
            case 3:
                startPagePath = input.buffer.readString();
                break;
            case 5:
                gameActionSheetHost = VersionType.fromValue(input.readInt32());
                break;
            case 6:
                scene = input.readInt32();
                break;
            case 26:
                extStartParams = input.buffer.readString();
                break;
            default:
                return -1;
        }
        hasField[field] = true;
        return 0;
    }

    @Override
    public ContinuationState newInstance() {
        return new ContinuationState();
    }
}
