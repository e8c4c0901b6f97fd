/*
 * Stores the application context in a static field at startup so that static helpers can reach it
 * without a Context; it stays null until onCreate runs.
 */
package com.mivorio.dev703525.app770281;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Passes this application and a new SessionStartListener to a library call.
        com.flurry.android.a.a(this, new SessionStartListener());
    }
}
