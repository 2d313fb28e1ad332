/*
 * Receives binder calls for the IPC invoke callback interface and hands each result Bundle to the
 * local callback implementation. onTransact checks the interface token, answers the standard
 * interface query, and for code 1 unpacks an optional Bundle, calls onResult, then reports no
 * exception to the caller.
 */
package com.tencent.wechat.weappsdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IpcInvokeCallbackStub extends Binder implements IpcInvokeCallback {
    public IpcInvokeCallbackStub() {
        attachInterface(this, "com.tencent.mm.ipcinvoker.aidl.AIDL_IPCInvokeCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes 1 through IBinder.LAST_CALL_TRANSACTION are user calls, so only they must carry
        // the matching interface token; enforceInterface throws on a mismatch.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.tencent.mm.ipcinvoker.aidl.AIDL_IPCInvokeCallback");
        }
        if (i == 1598968902) {
            parcel2.writeString("com.tencent.mm.ipcinvoker.aidl.AIDL_IPCInvokeCallback");
            return true;
        } else if (i != 1) {
            return super.onTransact(i, parcel, parcel2, i2);
        } else {
            Parcelable.Creator creator = Bundle.CREATOR;
            ((IpcInvokeCallbackImpl) this).onResult(parcel.readInt() != 0 ? (Bundle) creator.createFromParcel(parcel) : null);
            parcel2.writeNoException();
            return true;
        }
    }
}
