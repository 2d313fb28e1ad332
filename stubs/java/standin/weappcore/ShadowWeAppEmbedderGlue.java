/*
 * Stand-in for the native side of the embedder-to-core glue (ZIDL_UvVzgghYK, in libfeat_weapp):
 * binds the caller, records each call in WeAppCore and answers it through its callback the way
 * the core does: a launch starts WeAppCore's launch sequence, back and the kill call destroy the
 * runtime, logout signs the account out and succeeds, the rest are acknowledged.
 */
package standin.weappcore;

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

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;

@Implements(className = "com.tencent.wechat.weapp.core.ZIDL_UvVzgghYK", isInAndroidSdk = false)
public class ShadowWeAppEmbedderGlue {
    @Resetter
    public static void reset() {
        WeAppCore.reset();
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Implementation
    protected void ZIDL_UvVzgghYC(ZidlBaseCaller caller, Object eventDispatcher, String createName, String identity) {
        caller.nativeHandler = WeAppCore.bind(eventDispatcher);
        WeAppCore.called("bind", createName, identity);
    }

    @Implementation
    protected void ZIDL_KB(long handler) {
        WeAppCore.called("start");
    }

    @Implementation
    protected void ZIDL_B(long handler, byte[] userAgent) {
        WeAppCore.called("stop", text(userAgent));
    }

    @Implementation
    protected void ZIDL_LB(long handler) {
        WeAppCore.called("release");
    }

    @Implementation
    protected void ZIDL_A(long handler, byte[] system, byte[] systemVersion, int systemVersionCode, byte[] deviceBrand, byte[] deviceModel,
            byte[] reserved1, float screenScale, int screenWidth, int screenHeight, int platform, byte[] reserved2, int clientVersion,
            byte[] clientVersionName, byte[] clientFullVersion, byte[] reserved3, float fontSize, float reserved4, byte[] reserved5,
            byte[] language) {
        WeAppCore.called("update_device_info", text(system), text(systemVersion), systemVersionCode, text(deviceBrand), text(deviceModel),
                screenScale, screenWidth, screenHeight, fontSize, text(language));
    }

    /** Debug logging is switched on when the host's config asks for it ({"debug": true}). */
    @Implementation
    protected void ZIDL_MEV(long handler, CallbackV70 callback, byte[] configJson, byte[] implJson, byte[] deviceId, int platform,
            byte[] reserved1, byte[] reserved2, byte[] reserved3, byte[] product, byte[] productVersion) {
        WeAppCore.called("update_basic_info", text(configJson), text(implJson), text(deviceId), text(product), text(productVersion));
        boolean debug;
        try {
            debug = new JSONObject(text(configJson)).optBoolean("debug");
        } catch (Exception e) {
            debug = false;
        }
        if (debug) callback.invoke();
    }

    @Implementation
    protected void ZIDL_EFV(long handler, CallbackT70 callback, byte[] language) {
        WeAppCore.called("update_language", text(language));
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_XBV(long handler, CallbackQ70 callback, int runtimeId, int screenWidth, int screenHeight, int width, int height,
            int left, int top, int right, int bottom, int safeTop, byte[] orientation, int windowWidth, int windowHeight) {
        WeAppCore.called("notifyScreenLayout", runtimeId, screenWidth, screenHeight, width, height, left, top, right, bottom, text(orientation));
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_CBV(long handler, CallbackN70 callback, int runtimeId, int navStackId, int lifecycle) {
        WeAppCore.called("notifyNavContainerLifecycle", runtimeId, navStackId, lifecycle);
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_JBV(long handler, CallbackK70 callback, int runtimeId, int navStackId, boolean routedIn, boolean presented) {
        WeAppCore.called("notifyNavStackRoutedState", runtimeId, navStackId, routedIn, presented);
        callback.invoke();
    }

    /** A back press on a game's nav stack exits the game. */
    @Implementation
    protected void ZIDL_BBV(long handler, CallbackJ70 callback, int runtimeId, int navStackId) {
        WeAppCore.called("notifyBackPressed", runtimeId, navStackId);
        WeAppCore.kill(runtimeId, WeAppCore.KILL_EXIT);
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_TCV(long handler, CallbackS70 callback, int runtimeId) {
        WeAppCore.called("toggleDebug", runtimeId);
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_KV(long handler, ParamK30 param, byte[] continuationState) {
        WeAppCore.called("launch", continuationState);
        WeAppCore.launch(continuationState, param);
    }

    /** The kill call: its first value is the runtime id, the second the kill scene. */
    @Implementation
    protected void ZIDL_OV(long handler, CallbackE70 callback, int runtimeId, int killScene) {
        WeAppCore.called("kill", runtimeId, killScene);
        WeAppCore.kill(runtimeId, killScene);
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_OEV(long handler, CallbackC70 callback) {
        WeAppCore.called("request_del_other_notify_listener");
    }

    /** Logout: the core logs the account out and reports success. */
    @Implementation
    protected void ZIDL_PEV(long handler, CallbackD70 callback) {
        WeAppCore.called("api_get_bid_packages_transfer");
        WeAppCore.signIn("");
        callback.invoke(0L, "");
    }

    @Implementation
    protected void ZIDL_VEV(long handler, CallbackR70 callback, int scene, byte[] query, int offset, byte[] feedback, byte[] extra) {
        WeAppCore.called("api_search_feedback", feedback);
        callback.invoke(0, new byte[0]);
    }

    @Implementation
    protected void ZIDL_ABV(long handler, TaskCallback callback, int id, int reserved, byte[] param) {
        WeAppCore.called("ABV", id);
        callback.execute();
    }

    @Implementation
    protected void ZIDL_MV(long handler, CallbackF70 callback, int retcode, boolean android) {
        WeAppCore.called("MV", retcode, android);
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_RCV(long handler, CallbackG70 callback, int retcode, int errcode, byte[] domain, byte[] path, int reserved) {
        WeAppCore.called("RCV", retcode, errcode, text(domain), text(path));
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_GV(long handler, CallbackH70 callback) {
        WeAppCore.called("GV");
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_HV(long handler, CallbackI70 callback) {
        WeAppCore.called("HV");
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_TV(long handler, CallbackL70 callback, int id, byte[] param) {
        WeAppCore.called("TV", id);
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_UCV(long handler, CallbackP70 callback, int retcode, byte[] text) {
        WeAppCore.called("UCV", retcode, text(text));
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_RDV(long handler, CallbackO70 callback, boolean flag) {
        WeAppCore.called("RDV", flag);
        callback.invoke();
    }

    @Implementation
    protected void ZIDL_NV(long handler, ResultCallbackA70 callback, int id, int request) {
        WeAppCore.called("NV", id, request);
        callback.invoke(0);
    }
}
