package com.calteza.module_launcher.Utils;

import logger.ccs;

/**
 * The device's BQ id, from the settings client, kept once known.
 */
public class UtilTools {
    private static String cachedBqID;

    public static String getBqID() {
        if (cachedBqID == null) {
            cachedBqID = ccs.get_bq_id();
        }
        return cachedBqID;
    }
}
