/*
 * Defines a seven-method Binder interface for controlling a voice room from another process:
 * joining and leaving, registering an IVoiceRoomAidlCallBack, switching three audio settings and
 * querying the speaker. Proxy marshals each call into a Parcel as the interface token followed by
 * the arguments in declaration order, transacts with codes 1 to 7 and reads back the reply.
 * Stub.onTransact is the mirror: it checks the token, reads arguments in the same order, calls the
 * subclass and writes the result after a no-exception header. Both sides must agree on codes,
 * argument order and encodings; setDefaultImpl installs one process-wide fallback that proxies use
 * when a transaction is not handled.
 */
package com.tencent.ui.demo.demoVoiceRoom.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoiceRoomAidlInterface extends IInterface {
    int joinVoiceRoom(String appId, String accountId) throws RemoteException;

    int leaveVoiceRoom(String appId) throws RemoteException;

    void setCallBack(IVoiceRoomAidlCallBack cb) throws RemoteException;

    int enableGlobalAudio(boolean enable) throws RemoteException;

    int enableLocalAudio(boolean enable) throws RemoteException;

    int enableLocalSpeaker(boolean enable) throws RemoteException;

    boolean checkLocalSpeaker() throws RemoteException;

    abstract class Stub extends Binder implements IVoiceRoomAidlInterface {
        private static final String DESCRIPTOR = "com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface";
        /**
         * These codes must match the case labels in onTransact and the literal codes Proxy passes
         * to transact; both sides use the numbers directly, so a change here alone changes neither
         * side.
         */
        static final int TRANSACTION_joinVoiceRoom = 1;
        static final int TRANSACTION_leaveVoiceRoom = 2;
        static final int TRANSACTION_setCallBack = 3;
        static final int TRANSACTION_enableGlobalAudio = 4;
        static final int TRANSACTION_enableLocalAudio = 5;
        static final int TRANSACTION_enableLocalSpeaker = 6;
        static final int TRANSACTION_checkLocalSpeaker = 7;

        /**
         * Registers this object under the descriptor so queryLocalInterface on it returns this
         * instance, which is what lets asInterface skip the proxy in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
        }

        /**
         * A binder from the same process yields the local implementation itself, so calls are
         * direct; other binders get a Proxy and null gives null.
         */
        public static IVoiceRoomAidlInterface asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                return (IVoiceRoomAidlInterface)(iin != null && iin instanceof IVoiceRoomAidlInterface?(IVoiceRoomAidlInterface)iin:new Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in the exact order Proxy writes them, so reordering one side
         * alone would feed wrong values. Booleans arrive as ints and results leave after
         * writeNoException, which Proxy consumes with readException before readInt.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    // appId is read before accountId because Proxy writes them in that order.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _result = this.joinVoiceRoom(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    String _arg01 = data.readString();
                    int _result1 = this.leaveVoiceRoom(_arg01);
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                case 3:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    // The callback arrives as a binder and is wrapped through
                    // IVoiceRoomAidlCallBack.Stub.asInterface, so a null binder reaches
                    // setCallBack as null and a same-process callback is passed without a proxy.
                    IVoiceRoomAidlCallBack arg02 = IVoiceRoomAidlCallBack.Stub.asInterface(data.readStrongBinder());
                    this.setCallBack(arg02);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    boolean arg03 = false;
                    // Any nonzero int is true: Proxy sends 1 or 0, but a value of 2 would also
                    // read as true.
                    arg03 = data.readInt() != 0;

                    int arg11 = this.enableGlobalAudio(arg03);
                    reply.writeNoException();
                    reply.writeInt(arg11);
                    return true;
                case 5:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    boolean _arg04 = false;
                    _arg04 = data.readInt() != 0;
                    int _result5 = this.enableLocalAudio(_arg04);
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case 6:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    boolean _arg05 = false;
                    _arg05 = data.readInt() != 0;
                    int _result6 = this.enableLocalSpeaker(_arg05);
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case 7:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    boolean _result7 = this.checkLocalSpeaker();
                    reply.writeNoException();
                    // The boolean result travels as an int, true as 1 and false as 0, matching the
                    // readInt() != 0 test in Proxy.
                    reply.writeInt(_result7?1:0);
                    return true;
                // Returns the descriptor string without a no-exception header.
                case 1598968902:
                    reply.writeString("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Accepts only the first non-null implementation; null or any later call returns false and
         * keeps the existing fallback.
         */
        public static boolean setDefaultImpl(IVoiceRoomAidlInterface impl) {
            if(Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the fallback set by setDefaultImpl, or null if none has been set; proxies
         * consult it after an unhandled transaction.
         */
        public static IVoiceRoomAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements IVoiceRoomAidlInterface {
            private IBinder mRemote;
            /**
             * Static on Proxy, so the fallback is shared across all Proxy instances of this
             * interface in the process.
             */
            public static IVoiceRoomAidlInterface sDefaultImpl;

            Proxy(IBinder remote) {
                // Keeps the remote binder; asBinder returns it so the proxy can be passed on as
                // that same binder.
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface";
            }

            public int joinVoiceRoom(String appId, String accountId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    _data.writeString(appId);
                    _data.writeString(accountId);
                    // The fallback runs only when transact returns false and a default exists;
                    // otherwise readException rethrows a remote exception before the int result is
                    // read.
                    if(!this.mRemote.transact(1, _data, _reply, 0) && IVoiceRoomAidlInterface.Stub.getDefaultImpl() != null) {
                        int _result = IVoiceRoomAidlInterface.Stub.getDefaultImpl().joinVoiceRoom(appId, accountId);
                        return _result;
                    }

                    _reply.readException();
                    // The int result is read only after readException has consumed the header
                    // written by writeNoException.
                    int _result1 = _reply.readInt();
                    return _result1;
                } finally {
                    // Both parcels are recycled in finally on every path, including the fallback
                    // return and any thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int leaveVoiceRoom(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // Declared outside try so it can be returned after finally; the fallback path
                // still returns early from inside try.
                int _result;
                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    _data.writeString(appId);
                    if(!this.mRemote.transact(2, _data, _reply, 0) && IVoiceRoomAidlInterface.Stub.getDefaultImpl() != null) {
                        _result = IVoiceRoomAidlInterface.Stub.getDefaultImpl().leaveVoiceRoom(appId);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void setCallBack(IVoiceRoomAidlCallBack cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    // A null callback is sent as a null binder; otherwise only the callback's
                    // binder crosses, and the receiver rebuilds an interface from it.
                    _data.writeStrongBinder(cb != null?cb.asBinder():null);
                    if(!this.mRemote.transact(3, _data, _reply, 0) && IVoiceRoomAidlInterface.Stub.getDefaultImpl() != null) {
                        IVoiceRoomAidlInterface.Stub.getDefaultImpl().setCallBack(cb);
                        return;
                    }

                    // readException rethrows an exception reported by the remote setCallBack;
                    // there is no result to read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int enableGlobalAudio(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    // true is encoded as 1 and false as 0, the form onTransact decodes with
                    // readInt() != 0.
                    _data.writeInt(enable?1:0);
                    if(!this.mRemote.transact(4, _data, _reply, 0) && IVoiceRoomAidlInterface.Stub.getDefaultImpl() != null) {
                        int _result = IVoiceRoomAidlInterface.Stub.getDefaultImpl().enableGlobalAudio(enable);
                        return _result;
                    }

                    _reply.readException();
                    int _result1 = _reply.readInt();
                    return _result1;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int enableLocalAudio(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    _data.writeInt(enable?1:0);
                    if(!this.mRemote.transact(5, _data, _reply, 0) && IVoiceRoomAidlInterface.Stub.getDefaultImpl() != null) {
                        int _result = IVoiceRoomAidlInterface.Stub.getDefaultImpl().enableLocalAudio(enable);
                        return _result;
                    }

                    _reply.readException();
                    int _result1 = _reply.readInt();
                    return _result1;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int enableLocalSpeaker(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    _data.writeInt(enable?1:0);
                    if(!this.mRemote.transact(6, _data, _reply, 0) && IVoiceRoomAidlInterface.Stub.getDefaultImpl() != null) {
                        int _result = IVoiceRoomAidlInterface.Stub.getDefaultImpl().enableLocalSpeaker(enable);
                        return _result;
                    }
                    _reply.readException();
                    int _result1 = _reply.readInt();
                    return _result1;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean checkLocalSpeaker() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlInterface");
                    // The condition is the reverse of the other methods: the reply is read when
                    // transact succeeds or no fallback exists, and only otherwise does the
                    // fallback answer.
                    if(this.mRemote.transact(7, _data, _reply, 0) || IVoiceRoomAidlInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    }
                    // Reached only when transact returned false and a fallback is installed.
                    boolean _defaultResult = IVoiceRoomAidlInterface.Stub.getDefaultImpl().checkLocalSpeaker();
                    return _defaultResult;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implements every method with no effect: each int method returns 0, checkLocalSpeaker returns
     * false, and asBinder returns null, so it has no binder of its own.
     */
    class Default implements IVoiceRoomAidlInterface {
        @Override
        public int joinVoiceRoom(String appId, String accountId) throws RemoteException {
            return 0;
        }

        @Override
        public int leaveVoiceRoom(String appId) throws RemoteException {
            return 0;
        }

        @Override
        public void setCallBack(IVoiceRoomAidlCallBack cb) throws RemoteException {

        }

        @Override
        public int enableGlobalAudio(boolean enable) throws RemoteException {
            return 0;
        }

        @Override
        public int enableLocalAudio(boolean enable) throws RemoteException {
            return 0;
        }

        @Override
        public int enableLocalSpeaker(boolean enable) throws RemoteException {
            return 0;
        }

        @Override
        public boolean checkLocalSpeaker() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
