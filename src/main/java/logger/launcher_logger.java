/*
 * Provides a logger with a fixed tree of named categories for the launcher. create_log registers
 * the name list and count through log_invoker, or returns a bare instance when no config is given.
 * get_log_by_name attaches to an existing log by name and returns that log only if its category
 * names match this list in order. Callers pick a category from the cat tree and pass it to one of
 * the six level methods, each of which forwards to do_log.
 */
package logger;

import bq.def.log_category_base;
import bq.def.log_level;
import bq.impl.log_invoker;

public class launcher_logger extends category_log {
    /**
     * Order is the contract: position i must equal the index set by the matching category class
     * below. For example, "logic.tick" sits at position 4 and launcher_logger_tick sets index 4.
     * The whole array is passed at creation and compared in get_log_by_name.
     */
    private static final String[] category_names = {
        "",
        "_default",
        "tools",
        "logic",
        "logic.tick",
        "logic.touch",
        "test",
        "profiler",
        "common",
    };
    /**
     * Evaluates to 9, counting the leading empty entry.
     */
    private static final long   categories_count = category_names.length;

    /**
     * The fallback returned for a null or empty config and for a name lookup whose categories do
     * not match.
     */
    private launcher_logger() {
    }

    private launcher_logger(log log) {
        super(log);
    }

    /**
     * A null or empty config skips the log_invoker call entirely. Otherwise the value returned by
     * __api_create_log is resolved through get_log_by_id and wrapped.
     */
    public static launcher_logger create_log(String name, String config) {
        if (config == null || config.isEmpty()) {
            return new launcher_logger();
        }
        log log = get_log_by_id(log_invoker.__api_create_log(name, config, categories_count, category_names));
        return new launcher_logger(log);
    }

    public static launcher_logger get_log_by_name(String name) {

        launcher_logger logger = new launcher_logger(log.get_log_by_name(name));
        // 检查获得的logger是否合法性
        if (!logger.is_valid()) {
            // An invalid logger is returned as it is rather than being replaced by the fallback.
            return logger;
        }
        // Rejecting a count mismatch first also keeps the loop below inside category_names, since
        // the count then equals 9.
        if (logger.get_categories_count() != categories_count) {
            return new launcher_logger();
        }
        // Names are compared position by position, so a log with the same names in a different
        // order is rejected as well.
        for (long index = 0; index < logger.get_categories_count(); ++index) {
            if (!category_names[(int)index].equals(logger.get_categories_name_array().get((int)index))) {
                return new launcher_logger();
            }
        }
        return logger;
    }

    /**
     * Mirrors the dotted names as nested fields, so cat.logic.touch reaches index 5.
     */
    public final launcher_logger_category_root cat = new launcher_logger_category_root();

    /**
     * The six level methods differ only in the log_level they pass; each returns whatever do_log
     * returns.
     */
    public boolean verbose(launcher_logger_category_base category, String format, Object... args) {
        return do_log(category, log_level.verbose, format, args);
    }

    public boolean debug(launcher_logger_category_base category, String format, Object... args) {
        return do_log(category, log_level.debug, format, args);
    }

    public boolean info(launcher_logger_category_base category, String format, Object... args) {
        return do_log(category, log_level.info, format, args);
    }

    public boolean warning(launcher_logger_category_base category, String format, Object... args) {
        return do_log(category, log_level.warning, format, args);
    }

    public boolean error(launcher_logger_category_base category, String format, Object... args) {
        return do_log(category, log_level.error, format, args);
    }

    public boolean fatal(launcher_logger_category_base category, String format, Object... args) {
        return do_log(category, log_level.fatal, format, args);
    }

    /**
     * The private constructor allows subclasses only within this top-level class, so the level
     * methods accept only the category types declared here.
     */
    public static class launcher_logger_category_base  extends log_category_base{
        private launcher_logger_category_base() {
        }
    }


    public static class launcher_logger_category_root {
        public launcher_logger__default _default = new launcher_logger__default();
        public launcher_logger_tools tools = new launcher_logger_tools();
        public launcher_logger_logic logic = new launcher_logger_logic();
        public launcher_logger_test test = new launcher_logger_test();
        public launcher_logger_profiler profiler = new launcher_logger_profiler();
        public launcher_logger_common common = new launcher_logger_common();

        public static class launcher_logger__default  extends launcher_logger_category_base {
            public launcher_logger__default(){
                this.index = 1;
            }
        }

        public static class launcher_logger_tools  extends launcher_logger_category_base {
            public launcher_logger_tools(){
                this.index = 2;
            }
        }

        public static class launcher_logger_logic  extends launcher_logger_category_base {
            public launcher_logger_logic(){
                this.index = 3;
            }

            /**
             * Nested here so the field path matches the dotted name "logic.tick" at index 4.
             */
            public launcher_logger_tick tick = new launcher_logger_tick();
            public launcher_logger_touch touch = new launcher_logger_touch();
            
            public static class launcher_logger_tick  extends launcher_logger_category_base {
                public launcher_logger_tick(){
                    this.index = 4;
                }
            }

            public static class launcher_logger_touch  extends launcher_logger_category_base {
                public launcher_logger_touch(){
                    this.index = 5;
                }
            }
            
        }

        public static class launcher_logger_test  extends launcher_logger_category_base {
            public launcher_logger_test(){
                this.index = 6;
            }
        }

        public static class launcher_logger_profiler  extends launcher_logger_category_base {
            public launcher_logger_profiler(){
                this.index = 7;
            }
        }

        public static class launcher_logger_common  extends launcher_logger_category_base {
            public launcher_logger_common(){
                this.index = 8;
            }
        }
    }
}
