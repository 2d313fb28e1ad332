/*
 * Stand-in for the native side of the runtime's JS bridge to the host (ExtendApiJSBridgeImpl, in
 * libfeat_weapp): the answers of the host's JS APIs and the host's events reach the game's JS
 * service; the core keeps each (WeAppCore.calls "invokeThirdCallback" / "subscribeThird").
 */
package standin.weappcore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl", isInAndroidSdk = false)
public class ShadowExtendApiJSBridgeImpl {
    @Implementation
    protected void invokeOnSDKInvokeThirdCallbackHandler(int runtimeId, int serviceId, int callbackId, String ret) {
        WeAppCore.called("invokeThirdCallback", runtimeId, serviceId, callbackId, ret);
    }

    @Implementation
    protected void invokeOnSDKSubscribeThirdHandler(int runtimeId, int serviceId, String eventName, String dataJson) {
        WeAppCore.called("subscribeThird", runtimeId, serviceId, eventName, dataJson);
    }
}
