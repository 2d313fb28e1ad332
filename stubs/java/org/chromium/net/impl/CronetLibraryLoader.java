/*
 * Stand-in for Cronet's library loader (Chromium's network stack, not served here). The mini-game
 * runtime calls it at init with the host context and its network factory; there is no native
 * network library to load, so the call returns at once.
 */
package org.chromium.net.impl;

import android.content.Context;

public final class CronetLibraryLoader {
    private CronetLibraryLoader() {
    }

    public static void a(Context context, Object networkFactory) {
    }
}
