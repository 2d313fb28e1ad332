package com.calteza.module_launcher.Soloader;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import dalvik.system.BaseDexClassLoader;

/**
 * Adds a folder to the places where the app's class loader looks for native libraries, so that the
 * libraries DCM unpacks there load by name.
 */
public class LoadLibrary {
    /**
     * Throws when the dex class loader has no way to take the folder. A class loader that is not a dex
     * loader (the JVM's, in tests) has no per-loader library path, and is left as it is.
     */
    public static void installNativeLibraryPath(ClassLoader classLoader, File folder) throws Exception {
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return;
        }
        BaseDexClassLoader.class.getMethod("addNativePath", Collection.class)
                .invoke(classLoader, Collections.singletonList(folder.getPath()));
    }
}
