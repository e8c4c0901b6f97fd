/*
 * Asks the package manager, through the stored application context, whether any activity resolves
 * a wallpaper intent. It can also launch the wallpaper picker. MivorioApplication.onCreate must
 * have run first.
 */
package com.mivorio.dev703525.app770281;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperUtils {
    /** An app handles "set as" (ACTION_ATTACH_DATA) for images. */
    public static boolean supportsAttachData() {
        return handled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** An app handles ACTION_SET_WALLPAPER. */
    public static boolean hasWallpaperPicker() {
        return handled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        // Starts without checking; call hasWallpaperPicker first, or the start throws
        // ActivityNotFoundException when nothing handles it.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handled(Intent intent) {
        // An empty result list means no installed activity matches.
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
