/*
 * Integer result codes: zero means success; the others mark unknown, cancelled, system and
 * name-auth outcomes.
 */
package com.tencent.msdk.pixui.webview.common;

public class MSDKPIXError {
    public final static int UNKNOWN = -1;
    public final static int SUCCESS = 0;
    public final static int CANCEL = 2;
    public final static int SYSTEM = 3;
    public final static int NEED_NAME_AUTH = 20;
}
