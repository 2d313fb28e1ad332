/*
 * A plain holder: entries is an unsynchronized HashMap, while the volatile modifier covers only
 * the instance reference.
 */
package com.tencent.wechat.weappsdk;

import java.util.HashMap;

/**
 * Holds a shared instance slot and a map of entries.
 */
public final class SingletonRegistry {

    public final HashMap entries;

    public static volatile SingletonRegistry instance;

    public SingletonRegistry() {
        entries = new HashMap();
    }
}
