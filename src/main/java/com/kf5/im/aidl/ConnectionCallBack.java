/*
 * Defines a Binder interface for connection events (connect, errors, disconnect, messages and the
 * stages of reconnecting) that can be called across processes. Stub is the receiving side: it
 * decodes each incoming transaction code in onTransact and calls the matching method, which a
 * subclass implements. Proxy is the calling side: it writes the interface token and the string
 * argument into a Parcel and sends it under the same code. asInterface chooses between the local
 * Stub and a Proxy, so callers use one type either way.
 */
package com.kf5.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may throw RemoteException, since through a Proxy each call is a Binder transaction
 * that fails when the other process is gone.
 */
public interface ConnectionCallBack extends IInterface {
    void connect() throws RemoteException;

    void connectError(String connectErrorMsg) throws RemoteException;

    void connectTimeout(String timeOutMsg) throws RemoteException;

    void disConnect(String disConnectMsg) throws RemoteException;

    void error(String errorMsg) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    void reconnect(String reconnectMsg) throws RemoteException;

    void reconnectAttempt(String reconnectAttemptMsg) throws RemoteException;

    void reconnectError(String reconnectErrorMsg) throws RemoteException;

    void reconnectFailed(String reconnectFailedMsg) throws RemoteException;

    void reconnecting(String reconnectingMsg) throws RemoteException;

    /**
     * Subclasses implement the eleven callbacks; the Stub itself only routes transactions to them.
     */
    abstract class Stub extends Binder implements ConnectionCallBack {
        /**
         * The token both sides write and check; Proxy and onTransact must use the same string or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.kf5.im.aidl.ConnectionCallBack";

        /**
         * Codes are shared by Proxy and onTransact; each Proxy method sends the code of its own
         * method, so renumbering one side alone would route calls to the wrong callback.
         */
        static final int TRANSACTION_connect = 1;
        static final int TRANSACTION_connectError = 2;
        static final int TRANSACTION_connectTimeout = 3;
        static final int TRANSACTION_disConnect = 4;
        static final int TRANSACTION_error = 5;
        static final int TRANSACTION_onMessage = 6;
        static final int TRANSACTION_reconnect = 7;
        static final int TRANSACTION_reconnectAttempt = 8;
        static final int TRANSACTION_reconnectError = 9;
        static final int TRANSACTION_reconnectFailed = 10;
        static final int TRANSACTION_reconnecting = 11;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it when the
            // binder is used inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns an IBinder received from elsewhere into a ConnectionCallBack; null in gives null
         * out.
         */
        public static ConnectionCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process yields the Stub itself, so calls become direct method
            // calls without parceling.
            if (iInterface != null && iInterface instanceof ConnectionCallBack) {
                return (ConnectionCallBack) iInterface;
            }
            // Otherwise the binder lives in another process, and a new Proxy marshals each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shadows the class constant with the same value, so the checks below compare against
            // the same token.
            String DESCRIPTOR = "com.kf5.im.aidl.ConnectionCallBack";
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor and is
                // answered without calling any callback.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_connect: {
                    // Each case first checks the token Proxy wrote, then reads arguments in the
                    // order Proxy wrote them; here nothing follows the token.
                    data.enforceInterface(DESCRIPTOR);
                    this.connect();
                    // Marks success so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the one string written after the token; a Proxy call connectError(msg)
                    // arrives as code 2 and calls connectError with the same msg.
                    String connectErrorMsg = data.readString();
                    this.connectError(connectErrorMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    String timeOutMsg = data.readString();
                    this.connectTimeout(timeOutMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    String disConnectMsg = data.readString();
                    this.disConnect(disConnectMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_error: {
                    data.enforceInterface(DESCRIPTOR);
                    String errorMsg = data.readString();
                    this.error(errorMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String message = data.readString();
                    this.onMessage(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    String reconnectMsg = data.readString();
                    this.reconnect(reconnectMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reconnectAttempt: {
                    data.enforceInterface(DESCRIPTOR);
                    String reconnectAttemptMsg = data.readString();
                    this.reconnectAttempt(reconnectAttemptMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reconnectError: {
                    data.enforceInterface(DESCRIPTOR);
                    String reconnectErrorMsg = data.readString();
                    this.reconnectError(reconnectErrorMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reconnectFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    String reconnectFailedMsg = data.readString();
                    this.reconnectFailed(reconnectFailedMsg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reconnecting: {
                    data.enforceInterface(DESCRIPTOR);
                    String reconnectingMsg = data.readString();
                    this.reconnecting(reconnectingMsg);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed, such as 12, go to Binder.onTransact, which handles the framework's
            // own codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Calling side: it keeps no state but the remote binder and builds a fresh request and
         * reply Parcel for every call.
         */
        static class Proxy implements ConnectionCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on hands over the same binder
                // rather than a new object.
                return mRemote;
            }

            @Override
            public void connect() throws RemoteException {
                // Parcels come from the shared pool and go back in finally, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 make the call synchronous: the caller blocks until the other side's
                    // onTransact finishes.
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    // Rethrows an exception recorded by the other side on this thread, or returns
                    // when writeNoException was written.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectError(String connectErrorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The string goes after the token, the only order in which the Stub reads it
                    // back.
                    _data.writeString(connectErrorMsg);
                    mRemote.transact(Stub.TRANSACTION_connectError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectTimeout(String timeOutMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(timeOutMsg);
                    mRemote.transact(Stub.TRANSACTION_connectTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disConnect(String disConnectMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(disConnectMsg);
                    mRemote.transact(Stub.TRANSACTION_disConnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void error(String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_error, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMessage(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(message);
                    // One string payload per call; a null message is written as null and
                    // readString returns null on the other side.
                    mRemote.transact(Stub.TRANSACTION_onMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reconnect(String reconnectMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(reconnectMsg);
                    mRemote.transact(Stub.TRANSACTION_reconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reconnectAttempt(String reconnectAttemptMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(reconnectAttemptMsg);
                    mRemote.transact(Stub.TRANSACTION_reconnectAttempt, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reconnectError(String reconnectErrorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(reconnectErrorMsg);
                    // Sends code 9, so the receiving Stub calls reconnectError with the same
                    // string.
                    mRemote.transact(Stub.TRANSACTION_reconnectError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reconnectFailed(String reconnectFailedMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(reconnectFailedMsg);
                    mRemote.transact(Stub.TRANSACTION_reconnectFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reconnecting(String reconnectingMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(reconnectingMsg);
                    // Code 11 matches the reconnecting case, the last one in onTransact.
                    mRemote.transact(Stub.TRANSACTION_reconnecting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
