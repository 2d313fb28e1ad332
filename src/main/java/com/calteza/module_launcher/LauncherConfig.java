package com.calteza.module_launcher;

/**
 * What the game gives BaseActivity through InitLauncherConfig before onCreate: the engine's game and
 * channel, its key and update URL, the version file and folders it works in, and the splash video.
 */
public class LauncherConfig {
    public int GameId;
    public int ChannelId;
    public String GameKey = "";
    public String UpdateUrl = "";
    public String VersionFilePath = "";
    public String GamePredownloadPath = "";
    public String TargetCsbPath = "";
    public String SplashVideoPath = "";
    public String GTestAppversion = "";
    public boolean UseLauncher;
}
