/*
 * Stand-in for the native iLink account calls of ILinkJNIHelper (in libfeat_weapp): a login with an
 * auth buffer signs that account in (an empty buffer is refused with -1), the account's uin and
 * name are read back from the core, log uploads of a valid time range succeed (0; an end before
 * the start gives -2), kv reports are recorded. Answers come on the main thread, after the call.
 */
package standin.weappcore;

import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.wechat.weappsdk.jni.ILinkJNIHelper", isInAndroidSdk = false)
public class ShadowILinkJNIHelper {
    @Implementation
    protected void nativeLoginAsyncExt(String authBufferB64, String businessBuffer, int scene, ILinkJNIHelper.LoginCallback callback) {
        WeAppCore.called("login", authBufferB64, scene);
        WeAppCore.post(() -> {
            if (authBufferB64.isEmpty()) {
                callback.complete(-1, "empty auth buffer");
            } else {
                WeAppCore.signIn(authBufferB64);
                callback.complete(0, "");
            }
        });
    }

    @Implementation
    protected long getILinkUin() {
        return WeAppCore.uin();
    }

    @Implementation
    protected String getILinkUsername() {
        return WeAppCore.username();
    }

    @Implementation
    protected void nativeRequestUploadLog(int startTimestamp, int endTimestamp, ILinkJNIHelper.UploadLogCallback callback) {
        WeAppCore.called("uploadLog", startTimestamp, endTimestamp);
        WeAppCore.post(() -> callback.onUploadComplete(endTimestamp < startTimestamp ? -2 : 0));
    }

    @Implementation
    protected void nativeReportKvData(int logId, String value) {
        WeAppCore.called("reportKvData", logId, value);
    }
}
