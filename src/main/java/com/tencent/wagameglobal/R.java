package com.tencent.wagameglobal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class layout {
    private layout() {}

    public static int activity_launch_loading = 0x7f0c0022;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_gamepad_center = 0x7f080147;
  }

  public static final class id {
    private id() {}

    public static int launch_loading_root = 0x7f0901d9;
  }

  public static final class string {
    private string() {}

    public static int launch_loading_text = 0x7f0f0114;

    public static int launch_loading_timeout = 0x7f100115;

    public static int minigame_switch_disabled_toast = 0x7f0f0127;
  }

  public static final class style {
    private style() {}

    public static int Theme_MiniGameLoading = 0x7f100219;

    public static int Theme_minigame_AdTransparent = 0x7f100221;
  }
}
