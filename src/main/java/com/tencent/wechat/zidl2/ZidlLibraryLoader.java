/*
 * Loads each native library of the glue once: the name loaded is the library, the second name the
 * feature it carries, kept for the log.
 */
package com.tencent.wechat.zidl2;

import com.tencent.wechat.zlog.Zlog;

import java.util.HashSet;
import java.util.Set;

public final class ZidlLibraryLoader {
    private static final ZidlLibraryLoader INSTANCE = new ZidlLibraryLoader();
    private final Set<String> loaded = new HashSet<>();

    public static ZidlLibraryLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void loadLibrary(String library, String feature) {
        if (loaded.add(library)) {
            System.loadLibrary(library);
            Zlog.i("ZidlLibraryLoader", "loaded " + library + " for " + feature);
        }
    }
}
