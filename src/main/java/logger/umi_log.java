/*
 * Provides a logger whose categories cover update, unzip and csbupdate work. Creation sends the
 * category names and their count to log_invoker; a null or empty config yields a bare instance
 * instead. Lookup by name accepts an existing log only when its category list equals this one in
 * the same order. Callers choose a category from the cat tree and call a level method, which
 * forwards to do_log.
 */
package logger;

import bq.def.log_category_base;
import bq.def.log_level;
import bq.impl.log_invoker;

public class umi_log extends category_log {
    /**
     * Position i must match the index set by the corresponding class below; for example,
     * "update.service" at position 4 matches umi_log_service.
     */
    private static final String[] category_names = {
        "",
        "_default",
        "update",
        "update.game",
        "update.service",
        "unzip",
        "csbupdate",
    };

    /**
     * Evaluates to 7.
     */
    private final static long   categories_count = category_names.length;

    private umi_log() {
    }

    private umi_log(log log) {
        super(log);
    }

    public static umi_log create_log(String name, String config) {
        // Same test as isEmpty: a null or zero-length config returns the no-argument instance and
        // creates nothing.
        if (config == null || config.length() == 0) {
            return new umi_log();
        }
        log log = get_log_by_id(log_invoker.__api_create_log(name, config, categories_count, category_names));
        return new umi_log(log);
    }

    public static umi_log get_log_by_name(String name) {
        umi_log logger = new umi_log(log.get_log_by_name(name));
        // An invalid logger is passed back unchanged; only count or name mismatches produce the
        // fallback.
        if (!logger.is_valid()) {
            return logger;
        }
        if (logger.get_categories_count() != categories_count) {
            return new umi_log();
        }
        // Reached only when the count equals 7, so every index stays within category_names.
        for (long index = 0; index < logger.get_categories_count(); ++index) {
            if (!category_names[(int)index].equals(logger.get_categories_name_array().get((int)index))) {
                return new umi_log();
            }
        }
        return logger;
    }

    /**
     * Built per logger instance; cat.update.game carries index 3.
     */
    public final umi_log_category_root cat = new umi_log_category_root();

    /**
     * Each level method passes a fixed log_level to do_log and returns its result.
     */
    public boolean verbose(umi_log_category_base category, String format, Object... args) {
        return do_log(category, log_level.verbose, format, args);
    }

    public boolean debug(umi_log_category_base category, String format, Object... args) {
        return do_log(category, log_level.debug, format, args);
    }

    public boolean info(umi_log_category_base category, String format, Object... args) {
        return do_log(category, log_level.info, format, args);
    }

    public boolean warning(umi_log_category_base category, String format, Object... args) {
        return do_log(category, log_level.warning, format, args);
    }

    public boolean error(umi_log_category_base category, String format, Object... args) {
        return do_log(category, log_level.error, format, args);
    }

    public boolean fatal(umi_log_category_base category, String format, Object... args) {
        return do_log(category, log_level.fatal, format, args);
    }

    /**
     * The private constructor keeps category types limited to those nested in this class.
     */
    public static class umi_log_category_base  extends log_category_base{
        private umi_log_category_base() {
        }
    }


    public static class umi_log_category_root {
        public umi_log__default _default = new umi_log__default();
        public umi_log_update update = new umi_log_update();
        public umi_log_unzip unzip = new umi_log_unzip();
        public umi_log_csbupdate csbupdate = new umi_log_csbupdate();

        public static class umi_log__default  extends umi_log_category_base {
            public umi_log__default(){
                this.index = 1;
            }
        }

        public static class umi_log_update  extends umi_log_category_base {
            public umi_log_update(){
                this.index = 2;
            }

            /**
             * Sub-categories are fields of update, so their paths follow the dotted names
             * "update.game" and "update.service".
             */
            public umi_log_game game = new umi_log_game();
            public umi_log_service service = new umi_log_service();
            
            public static class umi_log_game  extends umi_log_category_base {
                public umi_log_game(){
                    this.index = 3;
                }
            }

            public static class umi_log_service  extends umi_log_category_base {
                public umi_log_service(){
                    this.index = 4;
                }
            }
            
        }

        public static class umi_log_unzip  extends umi_log_category_base {
            public umi_log_unzip(){
                this.index = 5;
            }
        }

        public static class umi_log_csbupdate  extends umi_log_category_base {
            public umi_log_csbupdate(){
                this.index = 6;
            }
        }
    }
}
