// Stand-in for Google Play services' advertising-id service (not to be had here): a bound service that
// answers the two binder calls its clients make, 1 with the advertising id and 2 with the
// limit-tracking flag. It reads no interface token.
package playservices;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.UUID;

public class AdvertisingIdService extends Service {
    public static String advertisingId = UUID.randomUUID().toString();
    public static boolean limitTracking;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 1 && code != 2) {
                    return false;
                }
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString(advertisingId);
                } else {
                    reply.writeInt(limitTracking ? 1 : 0);
                }
                return true;
            }
        };
    }
}
