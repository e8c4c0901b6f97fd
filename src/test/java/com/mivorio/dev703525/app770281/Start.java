/*
 * Resolves the launcher activity, waits until the grid shows a thumbnail for every photo, then
 * prints the title and, for each cell, its asset path and whether its image loaded. Nothing is
 * asserted, so the run reports through its output alone.
 */
package com.mivorio.dev703525.app770281;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: Robolectric creates the application that the manifest names; this starts the
 * launcher activity that the package manager resolves and prints what the grid shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the class the launch component names; asSubclass throws if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup grid = activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery137947_photo_index_files);
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so that loading
        // work posted to it can finish.
        for (int wait = 0; wait < 100 && !allLoaded(grid, photos.length); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + activity.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Cell i is printed with photos[i], so the grid is taken to show the photos in array
            // order.
            System.out.println("Cell " + i + ": Gallery137947/gallery_770281_703525_137947/" + photos[i] + ", image "
                    + (thumbnail.getDrawable() != null ? "loaded" : "missing"));
        }
    }

    private static boolean allLoaded(ViewGroup grid, int count) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // True only when every attached cell has a drawable and the cell count equals the photo
        // count, so an empty grid gives false when photos exist.
        return grid.getChildCount() == count;
    }
}
