/*
 * Starts the given intent from the given activity, with no check or fallback.
 */
package com.mivorio.dev703525.app770281;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
