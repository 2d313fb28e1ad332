package com.calteza.module_launcher.Helper;

/**
 * Builds the event part of a launcher report line: the fields that follow the report's header, each
 * behind a "|".
 */
public class TlogHttpHelper {
    private static final TlogHttpHelper instance = new TlogHttpHelper();

    public static TlogHttpHelper getInstance() {
        return instance;
    }

    public String getKeyValue(String eventName, String fieldStr) {
        return "|" + eventName + "|" + fieldStr;
    }
}
