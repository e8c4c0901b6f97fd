package com.mivorio.dev703525.app770281;

import android.app.Activity;
import android.view.MenuItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GalleryIdHelper {
    /**
     * Anchored at the end, so digits elsewhere in the name are ignored.
     */
    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

    /** The number that ends the activity's class name, or -1 when it ends in none. */
    public static int getId(Activity activity) {
        Matcher matcher = TRAILING_NUMBER.matcher(activity.getClass().getSimpleName());
        // For example, Gallery137947 gives 137947. Digits past the int range make parseInt throw
        // NumberFormatException.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    /** The Up item finishes the activity; any other item is left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
