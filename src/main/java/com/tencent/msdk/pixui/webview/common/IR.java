/*
 * Groups shared constants in two nested holders. Def has name templates with a %s placeholder, a
 * configuration key and plain defaults, while Fuse has two label strings for the V2 and V3 signing
 * flags.
 */
package com.tencent.msdk.pixui.webview.common;

public class IR {

  public static class Def {
    public static final String DEFAULT_PKG_NAME_LIFE_CYCLE = "com.tencent.gcloud.msdk.%sLifeCycleObserver";
    public static final String DEFAULT_PACKAGE_NAME_FRIEND_FORMAT = "com.tencent.gcloud.msdk.friend.%sFriend";
    // 游戏主入口activity的类名的配置Key
    public static final String CUSTOM_MAIN_ACTIVITY = "MSDK_GAME_ACTIVITY_CLASS_NAME";
    public static final String DEFAULT_EMPTY = "";
    public static final boolean DEBUG = true;
    public static final int ANDROID = 2;
  }

  public static class Fuse {
    public static final String LABEL_APK_V2_SIGN = "MSDK_V2_SIGN_ENABLE";
    public static final String LABEL_APK_V3_SIGN = "MSDK_V3_SIGN_ENABLE";
  }

}
