/*
 * Stand-in for the native side of DebugMsgHelper (in libfeat_weapp): the core takes the SDK's debug
 * message (WeAppCore.calls "debugMsg").
 */
package standin.weappcore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.wechat.weappsdk.debug.DebugMsgHelper", isInAndroidSdk = false)
public class ShadowDebugMsgHelper {
    @Implementation
    protected void nativeSendDebugMsg(String msg) {
        WeAppCore.called("debugMsg", msg);
    }
}
