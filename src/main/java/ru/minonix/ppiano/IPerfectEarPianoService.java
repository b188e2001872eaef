/*
 * Defines a one-method Binder interface that hands an AudioItem to a player, written in the form
 * AIDL generates. A client passes the service binder to asInterface. In the same process it gets
 * the Stub itself and calls playItem directly. Otherwise the Proxy parcels the item and calls
 * transact, and onTransact in the service unparcels it and calls the playItem that a Stub subclass
 * implements.
 */
package ru.minonix.ppiano;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPerfectEarPianoService extends IInterface {
    void playItem(AudioItem audioData) throws RemoteException;

    /**
     * The binder side in AIDL's standard wire form: the interface token, then a presence flag and
     * the parcelled item. asInterface wraps a binder of another process in a Proxy.
     */
    abstract class Stub extends Binder implements IPerfectEarPianoService {
        static final String DESCRIPTOR = "ru.minonix.ppiano.IPerfectEarPianoService";
        /**
         * User transaction codes start at FIRST_CALL_TRANSACTION; the Proxy and onTransact must
         * use the same value.
         */
        static final int TRANSACTION_playItem = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it for callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPerfectEarPianoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPerfectEarPianoService) {
                return (IPerfectEarPianoService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the system's query for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_playItem:
                    // Throws SecurityException if the token written by writeInterfaceToken does
                    // not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    playItem(data.readInt() != 0 ? AudioItem.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPerfectEarPianoService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void playItem(AudioItem audioData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (audioData != null) {
                        data.writeInt(1);
                        audioData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make a synchronous call: transact blocks until the other side's
                    // onTransact returns, then readException rethrows any exception it reported.
                    remote.transact(TRANSACTION_playItem, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
