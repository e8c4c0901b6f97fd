/*
 * Picks the larger of the display's pixel width and height, e.g. 1920 for 1080×1920; it needs
 * MivorioApplication.onCreate to have stored the context.
 */
package com.mivorio.dev703525.app770281;

import android.util.DisplayMetrics;

public final class ImageSizeHelper {
    /** The screen's longer side in pixels. */
    public static int getMaxSize() {
        DisplayMetrics metrics = MivorioApplication.getAppContext().getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
