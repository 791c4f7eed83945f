/*
 * Declares a one-method Binder interface that passes an int connection state across processes.
 * Stub is the receiving side: onTransact unpacks transaction 1 and calls the local
 * connectStateChanged. asInterface hands callers either that local object or a Proxy, which packs
 * the int into a Parcel and sends it through the remote IBinder. Both sides must agree on the
 * descriptor string and on code 1.
 */
package com.cyderel.hsim;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IXmppConnectCallBack extends IInterface {

    void connectStateChanged(int connectState) throws RemoteException;

    public static abstract class Stub extends Binder implements IXmppConnectCallBack {

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IXmppConnectCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A same-process binder returns the Stub itself and skips Parcel marshalling; any
                // other binder is wrapped in a new Proxy.
                return iin != null && iin instanceof IXmppConnectCallBack ?
                        (IXmppConnectCallBack) iin : new Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean handled = true;
            int _arg0;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readInt();
                    this.connectStateChanged(_arg0);
                    reply.writeNoException();
                    return handled;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return handled;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final int TRANSACTION_connectStateChanged = 1;

        private static final String DESCRIPTOR =
                "com.cyderel.hsim.IXmppConnectCallBack";

        private static class Proxy implements IXmppConnectCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return "com.cyderel.hsim.IXmppConnectCallBack";
            }

            public void connectStateChanged(int connectState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.cyderel.hsim.IXmppConnectCallBack");
                    _data.writeInt(connectState);
                    // Flags of 0 make this a synchronous call, so the calling thread waits for the
                    // reply; readException then rethrows any exception the remote side wrote.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
