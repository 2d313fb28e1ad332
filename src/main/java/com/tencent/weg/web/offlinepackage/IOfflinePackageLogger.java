/*
 * Defines a Binder interface with five calls that each take two strings, plus the AIDL-style
 * plumbing that carries them between processes. Callers get an implementation through
 * Stub.asInterface: within the same process this is the Stub object itself, otherwise it is a
 * Proxy that packs each call into a Parcel and sends it synchronously over the IBinder. On the
 * receiving side, Stub.onTransact unpacks the two strings in the same order and invokes the
 * matching abstract method. Proxy falls back to a default implementation, which can be set once,
 * when the remote binder does not handle a transaction, and Default provides a no-op
 * implementation.
 */
package com.tencent.weg.web.offlinepackage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call made through Proxy can fail at the Binder
 * layer.
 */
public interface IOfflinePackageLogger extends IInterface {

    void i(String tag, String content) throws RemoteException;
    void d(String tag, String content) throws RemoteException;
    void w(String tag, String content) throws RemoteException;
    void e(String tag, String content) throws RemoteException;
    void onEvent(String event, String info) throws RemoteException;

    /**
     * The receiving side subclasses Stub and implements the five methods; the constructor attaches
     * this object under DESCRIPTOR so that queryLocalInterface finds it in the same process.
     */
    abstract class Stub extends Binder implements IOfflinePackageLogger {

        /**
         * Both sides must agree on this value: Proxy writes it as the interface token, and
         * onTransact checks it with enforceInterface before reading any argument.
         */
        private static final String DESCRIPTOR = "com.tencent.weg.web.offlinepackage.IOfflinePackageLogger";
        /**
         * Transaction codes shared by Proxy and onTransact; a peer that numbers them differently
         * would dispatch each call to the wrong method.
         */
        static final int TRANSACTION_i = 1;
        static final int TRANSACTION_d = 2;
        static final int TRANSACTION_w = 3;
        static final int TRANSACTION_e = 4;
        static final int TRANSACTION_onEvent = 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and returns the local object as is when it implements
         * this interface, so same-process calls skip marshalling; any other binder is wrapped in a
         * new Proxy.
         */
        public static IOfflinePackageLogger asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                return iInterface != null && iInterface instanceof IOfflinePackageLogger ? (IOfflinePackageLogger)iInterface : new Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard descriptor query so that a caller can check which interface
                // this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_i: {
                    // enforceInterface throws SecurityException when the token that Proxy wrote
                    // does not match, before any argument is read.
                    data.enforceInterface(descriptor);
                    // Strings are read in the order Proxy wrote them; swapping the order on either
                    // side would swap tag and content.
                    String tag = data.readString();
                    String content = data.readString();
                    i(tag, content);
                    // Writing no exception lets Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_d: {
                    data.enforceInterface(descriptor);
                    String tag = data.readString();
                    String content = data.readString();
                    d(tag, content);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_w: {
                    data.enforceInterface(descriptor);
                    String tag = data.readString();
                    String content = data.readString();
                    w(tag, content);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_e: {
                    data.enforceInterface(descriptor);
                    String tag = data.readString();
                    String content = data.readString();
                    e(tag, content);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(descriptor);
                    String event = data.readString();
                    String info = data.readString();
                    onEvent(event, info);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Works only once: any call after a default has been set throws, even a call with null,
         * while a null impl before that returns false and leaves nothing set.
         */
        public static boolean setDefaultImpl(IOfflinePackageLogger impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }
        public static IOfflinePackageLogger getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side stub that asInterface creates only for binders without a matching local
         * interface; every call goes through mRemote.
         */
        private static class Proxy implements IOfflinePackageLogger {

            private IBinder mRemote;

            Proxy(IBinder proxy) {
                this.mRemote = proxy;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void i(String tag, String content) throws RemoteException {
                String descriptor = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(tag);
                    data.writeString(content);
                    // Flag 0 makes a two-way call that blocks until the remote onTransact returns;
                    // false means the remote did not handle the code, and if a default
                    // implementation is set it then runs locally and the reply is not read.
                    boolean status = mRemote.transact(TRANSACTION_i, data, reply, 0);
                    if (!status && IOfflinePackageLogger.Stub.getDefaultImpl() != null) {
                        IOfflinePackageLogger.Stub.getDefaultImpl().i(tag, content);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are recycled on every path,
                    // including the early return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void d(String tag, String content) throws RemoteException {
                String descriptor = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(tag);
                    data.writeString(content);
                    // Same marshalling as i, under the code for d.
                    boolean status = mRemote.transact(TRANSACTION_d, data, reply, 0);
                    if (!status && IOfflinePackageLogger.Stub.getDefaultImpl() != null) {
                        IOfflinePackageLogger.Stub.getDefaultImpl().d(tag, content);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void w(String tag, String content) throws RemoteException {
                String descriptor = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(tag);
                    data.writeString(content);
                    boolean status = mRemote.transact(TRANSACTION_w, data, reply, 0);
                    if (!status && IOfflinePackageLogger.Stub.getDefaultImpl() != null) {
                        IOfflinePackageLogger.Stub.getDefaultImpl().w(tag, content);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void e(String tag, String content) throws RemoteException {
                String descriptor = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(tag);
                    data.writeString(content);
                    // Same marshalling as i, under the code for e.
                    boolean status = mRemote.transact(TRANSACTION_e, data, reply, 0);
                    if (!status && IOfflinePackageLogger.Stub.getDefaultImpl() != null) {
                        IOfflinePackageLogger.Stub.getDefaultImpl().e(tag, content);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEvent(String event, String info) throws RemoteException {
                String descriptor = DESCRIPTOR;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(event);
                    data.writeString(info);
                    // Same pattern as the log calls, with event and info in place of tag and
                    // content.
                    boolean status = mRemote.transact(TRANSACTION_onEvent, data, reply, 0);
                    if (!status && IOfflinePackageLogger.Stub.getDefaultImpl() != null) {
                        IOfflinePackageLogger.Stub.getDefaultImpl().onEvent(event, info);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by all Proxy instances and written only through Stub.setDefaultImpl, which
             * keeps the set-once rule.
             */
            public static IOfflinePackageLogger sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it cannot be sent through Binder; it
     * can act as a local fallback, for example through setDefaultImpl.
     */
    class Default implements IOfflinePackageLogger {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void d(String tag, String content) throws RemoteException {
        }

        @Override
        public void e(String tag, String content) throws RemoteException {
        }

        @Override
        public void i(String tag, String content) throws RemoteException {
        }

        @Override
        public void onEvent(String event, String info) throws RemoteException {
        }

        @Override
        public void w(String tag, String content) throws RemoteException {
        }
    }

}
