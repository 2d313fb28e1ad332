package com.tencent.component.plugin;

import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the maker's plug-in host helper (com.tencent.component.plugin, not served): the part of a TreeService
 * that answers its bindings.
 */
public abstract class TreeServiceHelper {
    public abstract IBinder onBind(Intent intent);
}
