/*
 * Builds the text configuration for the launcher logger and creates that logger once, when the
 * class is first initialized. The config holds two appenders, console0 and normal0, each accepting
 * every level from verbose to fatal, plus global buffer and reliability settings.
 */
package logger;

public class hok {
    /**
     * get_config runs during static initialization; because it never returns an empty string,
     * create_log always takes its creation path here, never the no-argument fallback.
     */
    public static launcher_logger launcher = launcher_logger.create_log("launcher", get_config());

    /**
     * Each setting is a key=value line ending in \r\n, except the last line, which has no
     * terminator.
     */
    static String get_config() {
        String retcfg = "";
		
		
        retcfg = retcfg + "appenders_config.console0.name=console0\r\n";
		retcfg = retcfg + "appenders_config.console0.type=console\r\n";
		retcfg = retcfg + "appenders_config.console0.time_zone=default local time\r\n";
		retcfg = retcfg + "appenders_config.console0.levels=[verbose,debug,info,warning,error,fatal]\r\n";
		retcfg = retcfg + "appenders_config.console0.file_name=Log/u3d\r\n";
		retcfg = retcfg + "appenders_config.console0.is_in_sandbox=false\r\n";
		retcfg = retcfg + "appenders_config.console0.max_file_size=10000000\r\n";
		retcfg = retcfg + "appenders_config.console0.expire_time_days=60\r\n";
		retcfg = retcfg + "appenders_config.console0.capacity_limit=200000000\r\n";

        // normal0 differs from console0 only in its name, its type and its file_name.
        retcfg = retcfg + "appenders_config.normal0.name=normal0\r\n";
		retcfg = retcfg + "appenders_config.normal0.type=text_file\r\n";
		retcfg = retcfg + "appenders_config.normal0.time_zone=default local time\r\n";
		retcfg = retcfg + "appenders_config.normal0.levels=[verbose,debug,info,warning,error,fatal]\r\n";
		retcfg = retcfg + "appenders_config.normal0.file_name=bqLog/launcher/normal\r\n";
		retcfg = retcfg + "appenders_config.normal0.is_in_sandbox=false\r\n";
		retcfg = retcfg + "appenders_config.normal0.max_file_size=10000000\r\n";
		retcfg = retcfg + "appenders_config.normal0.expire_time_days=60\r\n";
		retcfg = retcfg + "appenders_config.normal0.capacity_limit=200000000\r\n";

        retcfg = retcfg + "log.buffer_size=65535\r\n";
		retcfg = retcfg + "log.reliable_level=normal";
        return retcfg;
    }
}
