package logger;

/**
 * The launcher's log under the name the launcher UI classes use; the same log as hok.launcher.
 */
public class LauncherLogConfig {
    public static launcher_logger launcher = hok.launcher;
}
