package examples;

import android.app.Application;

import app.base.BaseApplication;
import app.util.Logger;
import app.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.Services;

/** Starts the app as its manifest names it and prints what its start set up. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " \"" + app.getApplicationInfo().loadLabel(app.getPackageManager()) + "\"");
        Services.getAdapter().adapters.forEach((name, adapter) -> System.out.println("Adapter " + name + ": " + adapter.getClass().getName()));
        System.out.println("BI analytics started: " + ((BaseApplication) app).tracker.started
                + ", first open " + Logger.formatDate(Prefs.getLong("first_open_time")));
    }
}
