/*
 * Declares a one-method Binder callback that carries an integer result code and a message between
 * processes. Stub unpacks incoming transactions and calls onResult on the implementing subclass,
 * Proxy packs the two values and sends them, and asInterface returns the local Stub when the
 * binder is in the same process and a Proxy otherwise.
 */
package com.kf5.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCCallBack extends IInterface {
    void onResult(int resultCode, String resultMessage) throws RemoteException;

    abstract class Stub extends Binder implements IPCCallBack {
        private static final String DESCRIPTOR = "com.kf5.im.aidl.IPCCallBack";
        /**
         * The only call code; Proxy sends it and onTransact answers it.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IPCCallBack) {
                return (IPCCallBack) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String DESCRIPTOR = "com.kf5.im.aidl.IPCCallBack";
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int before the string, the same order Proxy writes them; swapping
                    // either side would misread the Parcel.
                    int resultCode = data.readInt();
                    String resultMessage = data.readString();
                    this.onResult(resultCode, resultMessage);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IPCCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Parameter names differ from the interface but values pass by position: code is
             * written first, result second.
             */
            @Override
            public void onResult(int code, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // DESCRIPTOR here is the enclosing Stub's constant, so the token matches what
                    // onTransact enforces.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(result);
                    // Synchronous call with flags 0; the caller waits until onResult on the other
                    // side returns.
                    mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
