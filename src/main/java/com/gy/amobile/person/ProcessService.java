/*
 * Defines a one-method binder contract and its Stub. A remote caller writes the descriptor and six
 * arguments into a Parcel. Stub.onTransact checks the descriptor, reads the arguments back in the
 * same order and calls basicTypes on the implementing subclass.
 */
package com.gy.amobile.person;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface that RemoteService hands out, so that the IM service and the remote service
 * can bind each other (written in the form an AIDL file gives).
 */
public interface ProcessService extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
            String aString) throws RemoteException;

    public static abstract class Stub extends Binder implements ProcessService {

        private static final String DESCRIPTOR = "com.gy.amobile.person.ProcessService";

        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Lets queryLocalInterface on this binder return the object itself to callers in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the write order exactly. The boolean travels as an int,
                    // and any nonzero value counts as true.
                    this.basicTypes(data.readInt(), data.readLong(), data.readInt() != 0,
                            data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Other codes go to Binder, which returns false for any code it does not handle.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
