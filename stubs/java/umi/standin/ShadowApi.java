package umi.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of umi.api (libUMI, the maker's update engine, not served): they go to
 * {@link UmiEngine}. The i18n texts are English whatever language is set.
 */
@Implements(className = "umi.api")
public class ShadowApi {
    @Implementation
    protected static String api_version() {
        return "umi-standin-1.0";
    }

    @Implementation
    protected static boolean api_begin(int ops, String json_param) {
        return UmiEngine.begin(ops, json_param);
    }

    @Implementation
    protected static String api_tick() {
        return UmiEngine.tick();
    }

    @Implementation
    protected static void api_end() {
        UmiEngine.end();
    }

    @Implementation
    protected static void api_command_to_task(int tt, String cmd) {
        UmiEngine.commandToTask(tt, cmd);
    }

    @Implementation
    protected static String api_query_status() {
        return UmiEngine.queryStatus();
    }

    @Implementation
    protected static boolean api_set_i18n_ISO_language_codes(String iso_code_language) {
        return true;
    }

    @Implementation
    protected static String api_i18n_format(String key, String fmt) {
        return UmiEngine.i18nFormat(key, fmt);
    }
}
