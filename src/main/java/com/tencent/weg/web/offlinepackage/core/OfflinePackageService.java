/*
 * A bound Service whose binder is an OfflinePackageServiceDelegate; on creation it publishes
 * itself as the SDK's global context.
 */
package com.tencent.weg.web.offlinepackage.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;

public class OfflinePackageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new OfflinePackageServiceDelegate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OfflinePackageSDK.globalContext = this;
    }
}
