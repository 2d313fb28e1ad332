/*
 * Builds and sends analytics events through umi.utils.reporter. escape percent-encodes values, and
 * getReportMessage uses it to build a query string of device and locale fields. report logs each
 * event through printMessage and then passes it to reporter, with or without arguments. The class
 * is a lazily created singleton.
 */
package com.tornenor.module_umi.Helper;

import logger.hok;

import com.tornenor.module_umi.Utils.NetworkUtils;
import com.tornenor.module_umi.Utils.SystemUtils;

import java.util.Locale;

import umi.utils.reporter;

public class ReportHelper {
    private static volatile ReportHelper instance;

    private ReportHelper() {
    }

    /**
     * Letters, digits and "-._~" pass through; any other char becomes '%' plus two uppercase hex
     * digits of its low 8 bits. A space (0x20) gives "%20" and '/' gives "%2F". A null argument
     * throws at toCharArray.
     */
    public static String escape(String originalString) {
        StringBuilder escapedString = new StringBuilder();
        for (char c : originalString.toCharArray()) {
            if (((c == '-') || (c == '.') || (c == '_') || (c == '~') || ((c >= '0') && (c <= '9')) ||
                    ((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')))) {
                escapedString.append(c);
            } else {
                escapedString.append('%');
                // Only bits 4 to 7 and 0 to 3 are used, so a char above 0xFF loses its high byte:
                // U+00E9 gives "%E9".
                escapedString.append(Character.toUpperCase(Character.forDigit((c >> 4) & 0xF, 16)));
                escapedString.append(Character.toUpperCase(Character.forDigit((c) & 0xF, 16)));
            }
        }
        return escapedString.toString();
    }

    public String getReportMessage() {
        String os_version = SystemUtils.getSystemVersion();
        String device_model = SystemUtils.getProductModel();
        String game_app_ver = SystemUtils.getVersionName();
        Locale currentLocale = SystemUtils.getCurrentSystemLocale();

        int networkType = NetworkUtils.getNetworkConnectionType();
        // Each value is escaped so an '&' or '=' inside it cannot split a pair. A model "A B"
        // yields "device_model=A%20B".
        String message = "os_version=" + escape(os_version)
                + "&game_app_ver=" + escape(game_app_ver)
                + "&device_model=" + escape(device_model)
                + "&country=" + escape(currentLocale.getCountry())
                + "&language=" + escape(currentLocale.getLanguage())
                + "&network_type=" + escape(String.valueOf(networkType));
        return message;
    }

    public static ReportHelper getInstance() {
        if (instance == null) {
            synchronized (ReportHelper.class) {
                if (instance == null) {
                    instance = new ReportHelper();
                }
            }
        }
        return instance;
    }

    public void report(String action, Object ...value) {
        printMessage(action, value);
        if (value != null) {
            // A call such as report("x") passes an empty array, not null, so this branch runs. The
            // else is taken only when null is passed explicitly as the array.
            reporter.report_event(action, value);
        } else {
            reporter.report_event(action);
        }
    }

    /**
     * Catches failures from argument toString calls, so a bad argument never stops the report
     * itself.
     */
    private void printMessage(String action, Object... value) {
        try {
            StringBuilder message = new StringBuilder();
            message.append("Message: ").append(action);
            if (value != null && value.length > 0) {
                message.append(" | Args: ");
                for (int i = 0; i < value.length; i++) {
                    message.append("[").append(i).append("]: ");
                    // Two arguments "a" and null log as "Message: X | Args: [0]: a, [1]: null".
                    message.append(value[i] == null ? "null" : value[i].toString());
                    if (i < value.length - 1) {
                        message.append(", ");
                    }
                }
            } else {
                message.append(" | Args: None");
            }
            hok.launcher.info(hok.launcher.cat.common, "ReportHelper : report : " + message);
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "ReportHelper : report exception : " + e.getMessage());
        }
    }
}
