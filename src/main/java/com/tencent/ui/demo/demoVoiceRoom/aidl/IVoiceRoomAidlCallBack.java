/*
 * Defines a two-method Binder callback that carries an int room code across processes. Proxy is
 * the sending side: it writes the interface token and the int into a Parcel and transacts with
 * code 1 for join or 2 for leave. Stub is the receiving side: onTransact checks the token, reads
 * the int and calls the matching method on the subclass. asInterface picks between a same-process
 * object and a new Proxy, and a process-wide fallback set through setDefaultImpl is used when a
 * transaction is not handled. Default does nothing.
 */
package com.tencent.ui.demo.demoVoiceRoom.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoiceRoomAidlCallBack extends IInterface {
    void joinCallBack(int roomCode) throws RemoteException;

    void leaveCallBack(int roomCode) throws RemoteException;


    abstract class Stub extends Binder implements IVoiceRoomAidlCallBack {
        private static final String DESCRIPTOR = "com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack";
        static final int TRANSACTION_joinCallBack = 1;
        static final int TRANSACTION_leaveCallBack = 2;

        public Stub() {
            this.attachInterface(this, "com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack");
        }

        /**
         * Returns the local object directly when queryLocalInterface finds one implementing this
         * interface, so same-process calls skip parceling; any other binder is wrapped in a new
         * Proxy, and a null binder gives null.
         */
        public static IVoiceRoomAidlCallBack asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack");
                return (IVoiceRoomAidlCallBack)(iin != null && iin instanceof IVoiceRoomAidlCallBack?(IVoiceRoomAidlCallBack)iin:new IVoiceRoomAidlCallBack.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The switch uses literal 1 and 2, which equal the TRANSACTION constants; they must stay
         * equal to the codes Proxy passes to transact. Unknown codes go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack");
                    this.joinCallBack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack");
                    this.leaveCallBack(data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers with the descriptor string alone, with no exception header written
                // before it.
                case 1598968902:
                    reply.writeString("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls and null arguments return
         * false and leave the stored one unchanged.
         */
        public static boolean setDefaultImpl(IVoiceRoomAidlCallBack impl) {
            if(Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IVoiceRoomAidlCallBack getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements IVoiceRoomAidlCallBack {
            private IBinder mRemote;
            /**
             * Static, so one fallback is shared by every Proxy of this interface in the process.
             */
            public static IVoiceRoomAidlCallBack sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack";
            }

            public void joinCallBack(int roomCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack");
                    _data.writeInt(roomCode);
                    // The fallback runs only when transact returns false and a default is set;
                    // otherwise readException rethrows any exception the remote side reported.
                    if(!this.mRemote.transact(1, _data, _reply, 0) && IVoiceRoomAidlCallBack.Stub.getDefaultImpl() != null) {
                        IVoiceRoomAidlCallBack.Stub.getDefaultImpl().joinCallBack(roomCode);
                        return;
                    }

                    _reply.readException();
                } finally {
                    // The finally block recycles both parcels on every path, including the early
                    // return after the fallback call.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void leaveCallBack(int roomCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.ui.demo.demoVoiceRoom.aidl.IVoiceRoomAidlCallBack");
                    _data.writeInt(roomCode);
                    if(!this.mRemote.transact(2, _data, _reply, 0) && IVoiceRoomAidlCallBack.Stub.getDefaultImpl() != null) {
                        IVoiceRoomAidlCallBack.Stub.getDefaultImpl().leaveCallBack(roomCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    class Default implements IVoiceRoomAidlCallBack {
        public void joinCallBack(int roomCode) throws RemoteException {
        }

        public void leaveCallBack(int roomCode) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
