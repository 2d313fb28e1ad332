package com.tencent.component.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the maker's plug-in host service (com.tencent.component.plugin, not served): a Service that asks its
 * subclass for a helper when created and hands binding to it; without a helper it offers no binder.
 */
public abstract class TreeService extends Service {
    private TreeServiceHelper mHelper;

    protected abstract TreeServiceHelper newTreeServiceHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        mHelper = newTreeServiceHelper();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mHelper != null ? mHelper.onBind(intent) : null;
    }
}
