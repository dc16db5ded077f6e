/*
 * Wraps a remote IBinder as a client for the advertising ID service and sends each request as a
 * Parcel transaction. getId uses transaction code 1 and reads back a string. setLimitTracking uses
 * code 2, writes the flag as an int and reads any nonzero reply int as true. Both methods recycle
 * their parcels in finally blocks, so the parcels are released even when transact or readException
 * throws.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.cipher.CipherHub;

/**
 * Binder proxy for the advertising ID service.
 */
public final class AdIdService implements IInterface {

    /** The backing {@link IBinder} instance. */
    public IBinder remote;

    public AdIdService(IBinder remote) {
        this.remote = remote;
    }

    /** Retrieve the Advertising ID. */
    public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String id;

        try {
            data.writeInterfaceToken(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-47, 122}));

            // Flag 0 makes the call synchronous, so reply already holds the service's answer when
            // transact returns.
            remote.transact(1, data, reply, 0);

            // Rethrows any exception the service wrote into the reply before the payload is read.
            reply.readException();
            id = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return id;
    }

    /** Sends the limit-tracking flag to the service and returns its reply. */
    public boolean setLimitTracking(boolean limitAdTracking) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;

        try {
            data.writeInterfaceToken(CipherHub.cipher.decodeToString(new byte[]
                            {70, 76, 72, 13, 66, 76, 74, 68, 73, 70, 11, 66, 75, 71, 87, 76, 76, 71,
                             11, 68, 72, 80, 11, 66, 65, 80, 11, 74, 65, 70, 75, 87, 76, 69, 76, 70,
                             87, 13, 76, 77, 81, 70, 87, 77, 68, 79, 11, 106, 100, 71, 83, 70, 87,
                             87, 76, 80, 76, 77, 66, 106, 65, 112, 64, 81, 83, 74, 70, 70}, new byte[]{37,
                            35}));
            data.writeInt(limitAdTracking ? 1 : 0);
            remote.transact(2, data, reply, 0);

            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
