/*
 * Parameters of a call to the core, serialized with toByteArray; the embedder sets no field.
 */
package com.tencent.wechat.weappsdk;

public final class ParamD30 extends BaseProtoMessage {
    public static final ParamD30 DEFAULT_INSTANCE = new ParamD30();

    /** Writes nothing and has size 0; parsing skips every field. */
    @Override
    public int dispatch(int op, Object... args) {
        return op == 2 ? parseAll((byte[]) args[0]) : op == 3 ? -1 : 0;
    }

    @Override
    public ParamD30 newInstance() {
        return new ParamD30();
    }
}
