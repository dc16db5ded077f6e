/*
 * Boots the app as Robolectric builds it from the manifest, then prints what start-up left behind.
 * That covers the Application class and label, each registered ad adapter, the analytics tracker's
 * started flag with the stored first-open time, and the launcher activity's title and first
 * content view. It ends with the class behind JniBridge.delegate and the number of remote config
 * entries that the GameEngine listener holds.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseApplication;
import app.remoteconfig.RemoteConfigManager;
import app.util.Logger;
import app.util.Prefs;

import com.nf.jni.JniBridge;

import engine.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.Services;

/** Starts the app and its launcher activity as the manifest names them and prints what they show. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " \"" + app.getApplicationInfo().loadLabel(app.getPackageManager()) + "\"");
        Services.getAdapter().adapters.forEach((name, adapter) -> System.out.println("Adapter " + name + ": " + adapter.getClass().getName()));
        System.out.println("BI analytics started: " + ((BaseApplication) app).tracker.started
                + ", first open " + Logger.formatDate(Prefs.getLong("first_open_time")));
        // The launcher intent comes from the package manager, so the activity started is the one
        // the manifest marks as launcher. Its class is loaded by name and built with that same
        // intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the first child of the content root to be a TextView; any other view makes this
        // cast throw.
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Launcher activity: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\", showing \"" + shown.getText() + "\"");
        System.out.println("Game engine bridge: " + JniBridge.delegate.getClass().getName() + "; remote config entries handed to the engine: "
                + ((GameEngine) RemoteConfigManager.configListener).configs.size());
    }
}
