/*
 * Application class whose startup is only BaseApplication's onCreate.
 */
package app.startup;

import app.base.BaseApplication;

public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
