/*
 * Generated JNI glue of WeAppEmbedderCaller: binds a caller (and the dispatcher of the events the
 * core sends back) to a core service, and forwards each call to the native core with the caller's
 * nativeHandler. Every method is native; the core lives in libfeat_weapp.
 */
package com.tencent.wechat.weapp.core;

import com.tencent.wechat.weappsdk.CallbackC70;
import com.tencent.wechat.weappsdk.CallbackD70;
import com.tencent.wechat.weappsdk.CallbackE70;
import com.tencent.wechat.weappsdk.CallbackF70;
import com.tencent.wechat.weappsdk.CallbackG70;
import com.tencent.wechat.weappsdk.CallbackH70;
import com.tencent.wechat.weappsdk.CallbackI70;
import com.tencent.wechat.weappsdk.CallbackJ70;
import com.tencent.wechat.weappsdk.CallbackK70;
import com.tencent.wechat.weappsdk.CallbackL70;
import com.tencent.wechat.weappsdk.CallbackN70;
import com.tencent.wechat.weappsdk.CallbackO70;
import com.tencent.wechat.weappsdk.CallbackP70;
import com.tencent.wechat.weappsdk.CallbackQ70;
import com.tencent.wechat.weappsdk.CallbackR70;
import com.tencent.wechat.weappsdk.CallbackS70;
import com.tencent.wechat.weappsdk.CallbackT70;
import com.tencent.wechat.weappsdk.CallbackV70;
import com.tencent.wechat.weappsdk.ParamK30;
import com.tencent.wechat.weappsdk.ResultCallbackA70;
import com.tencent.wechat.weappsdk.TaskCallback;
import com.tencent.wechat.zidl2.ZidlBaseCaller;

public final class ZIDL_UvVzgghYK {
    /** Binds caller to the service createName; the core sets caller.nativeHandler. */
    public native void ZIDL_UvVzgghYC(ZidlBaseCaller caller, Object eventDispatcher, String createName, String identity);

    public native void ZIDL_KB(long handler);

    public native void ZIDL_B(long handler, byte[] userAgent);

    public native void ZIDL_LB(long handler);

    public native void ZIDL_ABV(long handler, TaskCallback callback, int id, int reserved, byte[] param);

    public native void ZIDL_OV(long handler, CallbackE70 callback, int retcode, int kind);

    public native void ZIDL_MV(long handler, CallbackF70 callback, int retcode, boolean android);

    public native void ZIDL_RCV(long handler, CallbackG70 callback, int retcode, int errcode, byte[] domain, byte[] path, int reserved);

    public native void ZIDL_GV(long handler, CallbackH70 callback);

    public native void ZIDL_HV(long handler, CallbackI70 callback);

    public native void ZIDL_BBV(long handler, CallbackJ70 callback, int runtimeId, int navStackId);

    public native void ZIDL_JBV(long handler, CallbackK70 callback, int runtimeId, int navStackId, boolean routedIn, boolean presented);

    public native void ZIDL_TV(long handler, CallbackL70 callback, int id, byte[] param);

    public native void ZIDL_UCV(long handler, CallbackP70 callback, int retcode, byte[] text);

    public native void ZIDL_VEV(long handler, CallbackR70 callback, int scene, byte[] query, int offset, byte[] feedback, byte[] extra);

    public native void ZIDL_RDV(long handler, CallbackO70 callback, boolean flag);

    public native void ZIDL_MEV(long handler, CallbackV70 callback, byte[] configJson, byte[] implJson, byte[] deviceId, int platform,
            byte[] reserved1, byte[] reserved2, byte[] reserved3, byte[] product, byte[] productVersion);

    public native void ZIDL_XBV(long handler, CallbackQ70 callback, int runtimeId, int screenWidth, int screenHeight, int width, int height,
            int left, int top, int right, int bottom, int safeTop, byte[] orientation, int windowWidth, int windowHeight);

    public native void ZIDL_CBV(long handler, CallbackN70 callback, int runtimeId, int navStackId, int lifecycle);

    public native void ZIDL_PEV(long handler, CallbackD70 callback);

    public native void ZIDL_EFV(long handler, CallbackT70 callback, byte[] language);

    public native void ZIDL_TCV(long handler, CallbackS70 callback, int runtimeId);

    public native void ZIDL_OEV(long handler, CallbackC70 callback);

    public native void ZIDL_A(long handler, byte[] system, byte[] systemVersion, int systemVersionCode, byte[] deviceBrand, byte[] deviceModel,
            byte[] reserved1, float screenScale, int screenWidth, int screenHeight, int platform, byte[] reserved2, int clientVersion,
            byte[] clientVersionName, byte[] clientFullVersion, byte[] reserved3, float fontSize, float reserved4, byte[] reserved5,
            byte[] language);

    public native void ZIDL_KV(long handler, ParamK30 param, byte[] continuationState);

    public native void ZIDL_NV(long handler, ResultCallbackA70 callback, int id, int request);
}
