package com.tencent.weg.web.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface by which the web process hands logs, reports and page events to the main
 * process (MainProcessService). Stub is the receiving side and Proxy the calling side.
 */
public interface IMainProcessAidlInterface extends IInterface {

    void onLog(int level, String tag, String message) throws RemoteException;

    void onReport(int type, String key, String message) throws RemoteException;

    void onReceiveEvent(int webId, String name, String message) throws RemoteException;

    abstract class Stub extends Binder implements IMainProcessAidlInterface {
        private static final String DESCRIPTOR = "com.tencent.weg.web.api.IMainProcessAidlInterface";
        static final int TRANSACTION_onLog = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onReport = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onReceiveEvent = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself; any other is wrapped in a Proxy.
         */
        public static IMainProcessAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMainProcessAidlInterface) {
                return (IMainProcessAidlInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onLog || code > TRANSACTION_onReceiveEvent) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Every call carries an int and two strings, read in the order Proxy wrote them.
            int number = data.readInt();
            String first = data.readString();
            String second = data.readString();
            if (code == TRANSACTION_onLog) {
                onLog(number, first, second);
            } else if (code == TRANSACTION_onReport) {
                onReport(number, first, second);
            } else {
                onReceiveEvent(number, first, second);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IMainProcessAidlInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, int number, String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(number);
                    data.writeString(first);
                    data.writeString(second);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLog(int level, String tag, String message) throws RemoteException {
                call(TRANSACTION_onLog, level, tag, message);
            }

            @Override
            public void onReport(int type, String key, String message) throws RemoteException {
                call(TRANSACTION_onReport, type, key, message);
            }

            @Override
            public void onReceiveEvent(int webId, String name, String message) throws RemoteException {
                call(TRANSACTION_onReceiveEvent, webId, name, message);
            }
        }
    }
}
