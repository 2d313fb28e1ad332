package logger;

import bq.def.log_category_base;
import bq.def.log_level;
import bq.impl.log_invoker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A BqLog log, found by id or name. A log with id 0 is invalid and writes nothing. Format strings
 * take "{}" for the next argument and "{N}" for argument N; a placeholder with no argument stays as
 * it is.
 */
public class log {
    private long log_id;
    private final List<String> categories_name_array = new ArrayList<>();

    public log() {
    }

    public log(log child_inst) {
        log_id = child_inst.log_id;
        categories_name_array.addAll(child_inst.categories_name_array);
    }

    public static log get_log_by_name(String name) {
        return get_log_by_id(log_invoker.__api_get_log_id_by_name(name));
    }

    public static log get_log_by_id(long log_id) {
        log result = new log();
        String[] names = log_invoker.__api_get_log_categories(log_id);
        if (names != null) {
            result.log_id = log_id;
            result.categories_name_array.addAll(Arrays.asList(names));
        }
        return result;
    }

    public boolean is_valid() {
        return log_id != 0;
    }

    public long get_categories_count() {
        return categories_name_array.size();
    }

    public List<String> get_categories_name_array() {
        return categories_name_array;
    }

    public void force_flush() {
        log_invoker.__api_force_flush(log_id);
    }

    protected boolean do_log(log_category_base category, log_level level, String format, Object... args) {
        if (!is_valid()) {
            return false;
        }
        return log_invoker.__api_log(log_id, category == null ? 0 : category.index, level, format_text(format, args));
    }

    static String format_text(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            int close = c == '{' ? format.indexOf('}', i) : -1;
            if (close > i) {
                String inner = format.substring(i + 1, close);
                int index = inner.isEmpty() ? next++ : inner.matches("\\d{1,9}") ? Integer.parseInt(inner) : -1;
                if (args != null && index >= 0 && index < args.length) {
                    text.append(args[index]);
                    i = close + 1;
                    continue;
                }
            }
            text.append(c);
            i++;
        }
        return text.toString();
    }

    public boolean verbose(String format, Object... args) {
        return do_log(null, log_level.verbose, format, args);
    }

    public boolean debug(String format, Object... args) {
        return do_log(null, log_level.debug, format, args);
    }

    public boolean info(String format, Object... args) {
        return do_log(null, log_level.info, format, args);
    }

    public boolean warning(String format, Object... args) {
        return do_log(null, log_level.warning, format, args);
    }

    public boolean error(String format, Object... args) {
        return do_log(null, log_level.error, format, args);
    }

    public boolean fatal(String format, Object... args) {
        return do_log(null, log_level.fatal, format, args);
    }
}
