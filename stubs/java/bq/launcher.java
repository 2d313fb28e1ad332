package bq;

import android.util.Log;

/**
 * Stand-in for the older launcher log of the maker's BqLog library, as the calteza launcher calls it:
 * log_i/log_e(category, format, args) with {0}, {1}... placeholders. Lines go to the Android log under the
 * tag "launcher", prefixed with the category.
 */
public class launcher {
    public static final String common = "common";

    public static void log_i(Object category, String format, Object... args) {
        Log.i("launcher", "[" + category + "] " + format(format, args));
    }

    public static void log_e(Object category, String format, Object... args) {
        Log.e("launcher", "[" + category + "] " + format(format, args));
    }

    private static String format(String format, Object... args) {
        String text = String.valueOf(format);
        for (int i = 0; args != null && i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }
}
