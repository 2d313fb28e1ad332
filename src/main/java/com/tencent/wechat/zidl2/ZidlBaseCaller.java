/*
 * Base of a Java-to-native caller. The native side binds the caller to the service named by
 * zidlCreateName (and zidlSvrIdentity) and stores its handle in nativeHandler, which every call
 * hands back.
 */
package com.tencent.wechat.zidl2;

public abstract class ZidlBaseCaller {
    public long nativeHandler;
    public String zidlCreateName = "";
    public String zidlSvrIdentity = "";
}
