/* Stand-in for Transsion's network-acceleration service SDK (a device vendor's, not served). */
package com.transsion.tms.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** System events from the service. */
public interface ITMSCallback extends IInterface {
    void systemCallback(String type, String value);

    abstract class Stub extends Binder implements ITMSCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
