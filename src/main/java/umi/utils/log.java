/*
 * Holds the process-wide umi_log used by the utility classes, built lazily on the first get() from
 * the "umi.log_config" setting, with the embedded string passed as the default.
 * set_to_bgupdate_mode swaps in a separate instance configured from "umi.bu_log_config". Both
 * paths share log_lock_, and later get() calls return whichever instance was stored last.
 */
package umi.utils;

import logger.ccs;
import logger.umi_log;

public class log
{
    private static volatile umi_log log_inst_;

    /**
     * Key=value lines separated by CRLF plus indenting tabs. They set a local-time console
     * appender and a GMT text-file appender with size, expiry and capacity limits, and differ from
     * umi_log_config only in the file name.
     */
    private static final String umi_bg_update_log_config = "" +
            "appenders_config.appender_0.type=console          \r\n" +
            "\t\t\t" +
            "appenders_config.appender_0.time_zone=default local time   \r\n" +
            "\t\t\t" +
            "appenders_config.appender_0.levels=[all] \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.type=text_file          \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.time_zone=gmt   \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.levels=[all] \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.file_name=bqLog/umi/bu\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.max_file_size=10000000\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.expire_time_days=10\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.capacity_limit=100000000\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.is_in_sandbox=false\r\n" +
            "\t\t\t" +
            "log.reliable_level=high\r\n" +
            "\t\t\t" +
            "log.thread_mode=async";

    private static final String umi_log_config = "" +
            "appenders_config.appender_0.type=console          \r\n" +
            "\t\t\t" +
            "appenders_config.appender_0.time_zone=default local time   \r\n" +
            "\t\t\t" +
            "appenders_config.appender_0.levels=[all] \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.type=text_file          \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.time_zone=gmt   \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.levels=[all] \r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.file_name=bqLog/umi/umi\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.max_file_size=10000000\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.expire_time_days=10\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.capacity_limit=100000000\r\n" +
            "\t\t\t" +
            "appenders_config.appender_1.is_in_sandbox=false\r\n" +
            "\t\t\t" +
            "log.reliable_level=high\r\n" +
            "\t\t\t" +
            "log.thread_mode=async";

    private static final Object log_lock_ = new Object();

    /**
     * Replaces the instance unconditionally, even one already built by get(); callers that kept
     * the earlier reference go on writing to it.
     */
    public static void set_to_bgupdate_mode()
    {
        synchronized (log_lock_)
        {
            log_inst_ = umi_log.create_log("umi_bu_log", ccs.get_settings_value_string("umi.bu_log_config", umi_bg_update_log_config));
        }
    }

    public static umi_log get()
    {
        // The volatile field lets this unlocked check skip the lock once an instance exists; the
        // second check inside the lock stops two racing first callers from each creating a log.
        if (log_inst_ != null) return log_inst_;
        synchronized (log_lock_)
        {
            if (log_inst_ != null) return log_inst_;
            log_inst_ = umi_log.create_log("umi_log", ccs.get_settings_value_string("umi.log_config", umi_log_config));
        }
        return log_inst_;
    }
}
