/*
 * Client proxy that talks to a remote service over a raw IBinder with Parcel transactions. Each
 * call writes an interface token decoded at run time by CipherHub, then any arguments, calls
 * transact, and reads back a possible exception and the reply. Code 1 returns a string; code 2
 * sends a flag and returns a boolean.
 */
package app.identity;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import app.cipher.CipherHub;

public final class RemoteIdProxy implements IInterface {
    public IBinder remote;

    public RemoteIdProxy(IBinder in) {
        remote = in;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String fetchIdentifier() throws RemoteException {
        // Both parcels come from the pool and are recycled in the finally block, even when
        // transact or readException throws.
        Parcel send = Parcel.obtain();
        Parcel receive = Parcel.obtain();
        try {
            send.writeInterfaceToken(CipherHub.instance.decode(new byte[]{8, 42, 6, 107, 12, 42, 4, 34, 7, 32, 69, 36, 5, 33, 25, 42, 2, 33, 69, 34, 6, 54, 69, 36, 15, 54, 69, 44, 15, 32, 5, 49, 2, 35, 2, 32, 25, 107, 2, 43, 31, 32, 25, 43, 10, 41, 69, 12, 42, 33, 29, 32, 25, 49, 2, 54, 2, 43, 12, 12, 15, 22, 14, 55, 29, 44, 8, 32}, new byte[]{107, 69}));
            // Flag 0 makes this a blocking two-way call, so the reply parcel is filled before
            // transact returns.
            remote.transact(1, send, receive, 0);
            // readException rethrows an exception the service wrote into the reply, so a
            // service-side failure reaches the caller as an exception instead of being read as
            // data.
            receive.readException();
            return receive.readString();
        } finally {
            receive.recycle();
            send.recycle();
        }
    }

    public boolean setEnabled(boolean flag) throws RemoteException {
        boolean result = false;
        Parcel send = Parcel.obtain();
        Parcel receive = Parcel.obtain();
        try {
            send.writeInterfaceToken(CipherHub.instance.decode(new byte[]{31, -31, 17, -96, 27, -31, 19, -23, 16, -21, 82, -17, 18, -22, 14, -31, 21, -22, 82, -23, 17, -3, 82, -17, 24, -3, 82, -25, 24, -21, 18, -6, 21, -24, 21, -21, 14, -96, 21, -32, 8, -21, 14, -32, 29, -30, 82, -57, 61, -22, 10, -21, 14, -6, 21, -3, 21, -32, 27, -57, 24, -35, 25, -4, 10, -25, 31, -21}, new byte[]{124, -114}));
            // The boolean travels as an int, 1 for true and 0 for false; the reply is read the
            // same way, with any non-zero value meaning true.
            send.writeInt(flag ? 1 : 0);
            remote.transact(2, send, receive, 0);
            receive.readException();
            result = receive.readInt() != 0;
        } finally {
            receive.recycle();
            send.recycle();
        }

        return result;
    }
}
