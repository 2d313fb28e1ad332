/*
 * Base of a native-to-Java bridge. The native side creates the bridge, stores its handle in
 * nativeHandler and attaches the stub that does the Java work.
 */
package com.tencent.wechat.zidl2;

public abstract class ZidlBaseBridge {
    public long nativeHandler;

    public void attachStub(Object stub) {
    }
}
