/*
 * Stand-in for WeAppManager's native platform init (in libfeat_weapp): the core's loader creates
 * the bridge and attaches it (WeAppCore.initPlatform).
 */
package standin.weappcore;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.wechat.weapp.WeAppManager", isInAndroidSdk = false)
public class ShadowWeAppManager {
    @Implementation
    protected void initPlatform(AssetManager assetManager) throws Exception {
        WeAppCore.called("initPlatform");
        WeAppCore.initPlatform();
    }
}
