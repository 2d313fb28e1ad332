package com.tencent.weg.web.offlinepackage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.weg.web.offlinepackage.entities.OfflinePackageResponse;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;

import java.util.List;

/**
 * Binder interface of the offline-package service, which runs in its own process. Stub is the
 * service side and Proxy the calling side.
 */
public interface IOfflinePackageService extends IInterface {

    void init(IOfflinePackageLogger logger) throws RemoteException;
    void setEnable(boolean enable) throws RemoteException;
    void setConfig(String config) throws RemoteException;
    String getConfig() throws RemoteException;
    void setPackageEnable(String packageName, boolean enable) throws RemoteException;
    List<PackageInfo> getPackageList() throws RemoteException;
    boolean cleanPackage(String packageName) throws RemoteException;
    boolean cleanAllPackage() throws RemoteException;
    boolean isPackageExist(String packageName) throws RemoteException;
    OfflinePackageResponse tryGetResource(String packageName, String mainUrl, String url) throws RemoteException;
    void preloadPackage(String packageName) throws RemoteException;
    void tryDownloadPackage(String packageName) throws RemoteException;
    void release() throws RemoteException;

    abstract class Stub extends Binder implements IOfflinePackageService {

        private static final String DESCRIPTOR = "com.tencent.weg.web.offlinepackage.IOfflinePackageService";
        // The wire contract: Proxy sends these codes and onTransact dispatches on them.
        static final int TRANSACTION_init = 1;
        static final int TRANSACTION_setEnable = 2;
        static final int TRANSACTION_setConfig = 3;
        static final int TRANSACTION_getConfig = 4;
        static final int TRANSACTION_setPackageEnable = 5;
        static final int TRANSACTION_getPackageList = 6;
        static final int TRANSACTION_cleanPackage = 7;
        static final int TRANSACTION_cleanAllPackage = 8;
        static final int TRANSACTION_isPackageExist = 9;
        static final int TRANSACTION_tryGetResource = 10;
        static final int TRANSACTION_preloadPackage = 11;
        static final int TRANSACTION_tryDownloadPackage = 12;
        static final int TRANSACTION_release = 13;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process returns the Stub itself; any other binder is wrapped in a
         * Proxy. A null binder yields null.
         */
        public static IOfflinePackageService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IOfflinePackageService) {
                return (IOfflinePackageService) iInterface;
            }
            return new Proxy(iBinder);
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
            if (code < TRANSACTION_init || code > TRANSACTION_release) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_init:
                    init(IOfflinePackageLogger.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_setEnable:
                    setEnable(data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case TRANSACTION_setConfig:
                    setConfig(data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_getConfig: {
                    String result = getConfig();
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                }
                case TRANSACTION_setPackageEnable: {
                    String packageName = data.readString();
                    setPackageEnable(packageName, data.readInt() != 0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getPackageList: {
                    List<PackageInfo> result = getPackageList();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    break;
                }
                case TRANSACTION_cleanPackage: {
                    boolean result = cleanPackage(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_cleanAllPackage: {
                    boolean result = cleanAllPackage();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_isPackageExist: {
                    boolean result = isPackageExist(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_tryGetResource: {
                    String packageName = data.readString();
                    String mainUrl = data.readString();
                    OfflinePackageResponse result = tryGetResource(packageName, mainUrl, data.readString());
                    reply.writeNoException();
                    // A leading 0 stands for no resource, 1 for a response that follows.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                }
                case TRANSACTION_preloadPackage:
                    preloadPackage(data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_tryDownloadPackage:
                    tryDownloadPackage(data.readString());
                    reply.writeNoException();
                    break;
                default:
                    release();
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        private static class Proxy implements IOfflinePackageService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Writes the arguments after the interface token, sends the call and waits for the
             * reply; the remote side's exception is rethrown here.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel args() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                call(code, data).recycle();
            }

            private boolean sendForBoolean(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void init(IOfflinePackageLogger logger) throws RemoteException {
                Parcel data = args();
                data.writeStrongBinder(logger != null ? logger.asBinder() : null);
                send(TRANSACTION_init, data);
            }

            @Override
            public void setEnable(boolean enable) throws RemoteException {
                Parcel data = args();
                data.writeInt(enable ? 1 : 0);
                send(TRANSACTION_setEnable, data);
            }

            @Override
            public void setConfig(String config) throws RemoteException {
                Parcel data = args();
                data.writeString(config);
                send(TRANSACTION_setConfig, data);
            }

            @Override
            public String getConfig() throws RemoteException {
                Parcel reply = call(TRANSACTION_getConfig, args());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setPackageEnable(String packageName, boolean enable) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                data.writeInt(enable ? 1 : 0);
                send(TRANSACTION_setPackageEnable, data);
            }

            @Override
            public List<PackageInfo> getPackageList() throws RemoteException {
                Parcel reply = call(TRANSACTION_getPackageList, args());
                try {
                    return reply.createTypedArrayList(PackageInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean cleanPackage(String packageName) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                return sendForBoolean(TRANSACTION_cleanPackage, data);
            }

            @Override
            public boolean cleanAllPackage() throws RemoteException {
                return sendForBoolean(TRANSACTION_cleanAllPackage, args());
            }

            @Override
            public boolean isPackageExist(String packageName) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                return sendForBoolean(TRANSACTION_isPackageExist, data);
            }

            @Override
            public OfflinePackageResponse tryGetResource(String packageName, String mainUrl, String url) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                data.writeString(mainUrl);
                data.writeString(url);
                Parcel reply = call(TRANSACTION_tryGetResource, data);
                try {
                    return reply.readInt() != 0 ? OfflinePackageResponse.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void preloadPackage(String packageName) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                send(TRANSACTION_preloadPackage, data);
            }

            @Override
            public void tryDownloadPackage(String packageName) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                send(TRANSACTION_tryDownloadPackage, data);
            }

            @Override
            public void release() throws RemoteException {
                send(TRANSACTION_release, args());
            }
        }
    }
}
