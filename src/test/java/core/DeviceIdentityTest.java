/*
 * Tests how device identifiers are derived and cached. A device id is built from the secure
 * Android ID plus the package name. An advertising id is read by binding a service that
 * Robolectric wires to AdvertisingIdService. The advertising id is refused on the main thread and
 * kept in static caches, which the tests clear before each check. offMainThread runs a call on a
 * separate thread so code that rejects the main thread can run.
 */
package core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import app.adid.AdIdHelper;
import app.adid.AdIdInfo;
import app.identity.IdProvider;
import app.support.DeviceIds;
import app.support.SystemUtils;
import playservices.AdvertisingIdService;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static <T> T offMainThread(Callable<T> call) throws Exception {
        // Blocks the test thread until the call finishes, rethrowing its failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Binds the stand-in to the intent the code builds; its hidden names are "" here. */
    private void bindAdvertisingIdService() {
        PackageInfo services = new PackageInfo();
        services.packageName = "";
        // A package must be installed for the bind intent to resolve.
        shadowOf(app.getPackageManager()).installPackage(services);
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AdvertisingIdService.class),
                Robolectric.setupService(AdvertisingIdService.class).onBind(null));
        // bindService then calls onServiceConnected straight away, so code waiting for the
        // connection returns without a real service lifecycle.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    @Test
    public void deviceIdIsBuiltFromTheAndroidIdThenCached() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        String id = DeviceIds.getDeviceId(app);
        // The id is a name-based UUID over the Android ID joined with the package name, so the
        // same device yields a different id for each app.
        assertEquals(UUID.nameUUIDFromBytes(("a1b2" + app.getPackageName()).getBytes()).toString(), id);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "c3d4");
        // Changing the Android ID afterwards does not change the result, which shows the first
        // value is cached.
        assertEquals(id, DeviceIds.getDeviceId(app));
    }

    @Test
    public void advertisingIdComesFromTheBoundServiceOffTheMainThread() throws Exception {
        bindAdvertisingIdService();
        AdvertisingIdService.limitTracking = true;
        // The test thread is the main thread, where the lookup refuses to run.
        assertThrows(IllegalStateException.class, () -> SystemUtils.getAdvertisingIdInfo(app));
        AdIdInfo info = offMainThread(() -> SystemUtils.getAdvertisingIdInfo(app));
        assertEquals(AdvertisingIdService.advertisingId, info.advertisingId);
        assertTrue(info.limitTracking);

        AdIdHelper.cachedId = null;
        assertEquals(AdvertisingIdService.advertisingId, offMainThread(() -> AdIdHelper.getAdId(app)));
        // Once the off-main call has filled the cache, a main-thread call returns the cached id
        // without binding again.
        assertEquals(AdvertisingIdService.advertisingId, AdIdHelper.getAdId(app));
    }

    @Test
    public void idProviderFetchesOnceAndKeepsThePlaceholderAfterAFailure() throws Exception {
        bindAdvertisingIdService();
        IdProvider.cachedId = null;
        assertEquals(AdvertisingIdService.advertisingId, offMainThread(() -> IdProvider.resolveId(app)));

        IdProvider.cachedId = null;
        // From here on, binding fails, so the next fetch cannot reach the service.
        shadowOf(app).declareActionUnbindable("");
        assertEquals("", offMainThread(() -> IdProvider.resolveId(app)));
        // A failed fetch stores the placeholder as the cached id.
        assertEquals(IdProvider.placeholder, IdProvider.cachedId);
        assertEquals("", IdProvider.resolveId(app));
        // Because the placeholder is cached, later calls return it even on the main thread or with
        // a null context, without trying again.
        assertEquals("", IdProvider.resolveId(null));
    }
}
