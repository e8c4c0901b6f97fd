package com.mivorio.dev703525.app770281;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    /** Columns are adapted when the screen's width is not its portrait width. */
    public static boolean shouldAdaptColumns(Context context) {
        // True when width is the longer side, as in landscape, and always false on a square
        // screen. For example, 470x320 gives true.
        return context.getResources().getDisplayMetrics().widthPixels != getReferenceWidth(context);
    }

    /** The screen's portrait width: its shorter side. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
