/*
 * Parsed and acknowledged by the bridge; the embedder reads none of its fields.
 */
package com.tencent.wechat.weappsdk;

public final class ShareMessageResult extends BaseProtoMessage {
    public static final ShareMessageResult DEFAULT_INSTANCE = new ShareMessageResult();

    /** Writes nothing and has size 0; parsing skips every field. */
    @Override
    public int dispatch(int op, Object... args) {
        return op == 2 ? parseAll((byte[]) args[0]) : op == 3 ? -1 : 0;
    }

    @Override
    public ShareMessageResult newInstance() {
        return new ShareMessageResult();
    }
}
