// Stand-in for the analytics SDK: keeps whether analytics is on and writes what it receives to the
// Android log; it sends nothing anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    private static final String TAG = "Analytics";
    private static boolean enabled;

    /** Turns analytics on and starts a session, telling the listener that it started. */
    public static void a(Context context, b listener) {
        enabled = true;
        Log.i(TAG, "session start: " + context.getPackageName());
        if (listener != null) {
            listener.a();
        }
    }

    /** Answers whether analytics is on. */
    public static boolean a() {
        return enabled;
    }

    /** Logs an event. */
    public static void a(String event, Map<String, String> parameters) {
        Log.i(TAG, "event " + event + " " + parameters);
    }

    /** Sets a session parameter. */
    public static void a(String key, String value) {
        Log.i(TAG, "session parameter " + key + "=" + value);
    }

    /** Ends the session. */
    public static void b() {
        enabled = false;
        Log.i(TAG, "session end");
    }
}
