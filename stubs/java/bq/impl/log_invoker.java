package bq.impl;

import android.util.Log;

import bq.def.log_level;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BqLog's native side (the maker's logging library, not served). It keeps the logs
 * created by name, each with its category names, and writes every entry to logcat (the console
 * appender) with the log's name as tag and the category in brackets. Appender settings in the
 * config, such as text files, are not acted on.
 */
public class log_invoker {
    private static final List<String> names = new ArrayList<>();
    private static final List<String[]> categories = new ArrayList<>();

    /** Returns the log's id (1, 2, ...); creating a name again replaces its categories. */
    public static synchronized long __api_create_log(String name, String config, long categories_count, String[] category_names) {
        String[] kept = new String[(int) categories_count];
        System.arraycopy(category_names, 0, kept, 0, kept.length);
        int index = names.indexOf(name);
        if (index < 0) {
            names.add(name);
            categories.add(kept);
            return names.size();
        }
        categories.set(index, kept);
        return index + 1;
    }

    /** 0 when no log has this name. */
    public static synchronized long __api_get_log_id_by_name(String name) {
        return names.indexOf(name) + 1;
    }

    /** Null for an unknown id. */
    public static synchronized String[] __api_get_log_categories(long log_id) {
        return log_id > 0 && log_id <= names.size() ? categories.get((int) log_id - 1).clone() : null;
    }

    public static boolean __api_log(long log_id, int category_index, log_level level, String text) {
        String name;
        String category;
        synchronized (log_invoker.class) {
            if (log_id <= 0 || log_id > names.size()) {
                return false;
            }
            name = names.get((int) log_id - 1);
            String[] cats = categories.get((int) log_id - 1);
            category = category_index > 0 && category_index < cats.length ? cats[category_index] : "";
        }
        int priority = Log.VERBOSE + level.ordinal(); // verbose .. fatal -> VERBOSE .. ASSERT
        Log.println(priority, name, category.isEmpty() ? text : "[" + category + "] " + text);
        return true;
    }

    /** Entries go straight to logcat: nothing is buffered. */
    public static void __api_force_flush(long log_id) {
    }
}
