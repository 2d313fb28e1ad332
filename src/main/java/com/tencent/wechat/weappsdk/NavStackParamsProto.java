/*
 * Parsed and acknowledged by the bridge; the embedder reads none of its fields.
 */
package com.tencent.wechat.weappsdk;

public final class NavStackParamsProto extends BaseProtoMessage {
    public static final NavStackParamsProto DEFAULT_INSTANCE = new NavStackParamsProto();

    /** Writes nothing and has size 0; parsing skips every field. */
    @Override
    public int dispatch(int op, Object... args) {
        return op == 2 ? parseAll((byte[]) args[0]) : op == 3 ? -1 : 0;
    }

    @Override
    public NavStackParamsProto newInstance() {
        return new NavStackParamsProto();
    }
}
