/*
 * Runs a minimal DashboardActivity subclass to check the share and Up menu items, the content-ad
 * area and the action bar hiding. It then checks that ColumnGridLayoutManager sets a grid's column
 * count from the grid's laid-out width on a landscape screen. Dashboard's static barHidden flag is
 * read while each activity is set up, so it must be set before buildActivity. Because it is
 * static, it carries over between activities.
 */
package com.mivorio.dev703525.app770281;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Fills in the abstract hooks and calls setupActivity from onCreate, which MivorioActivity
     * leaves to its subclasses.
     */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static so the test can choose it before the activity exists; isActionBarHidden returns
         * it.
         */
        static boolean barHidden;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setupActivity();
        }

        @Override public String[] getActivityClasses() { return new String[0]; }
        @Override protected String getActivityType() { return "dashboard"; }
        @Override protected String getActivityTitle() { return "Dashboard"; }
        @Override protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
        @Override protected boolean isActionBarHidden() { return barHidden; }
        @Override protected boolean shouldShowContentAd() { return true; }
    }

    @Test
    public void shareItemStartsChooserUpFinishesAndBarCanBeHidden() {
        Dashboard.barHidden = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        MenuItem share = shadowOf(dashboard).getOptionsMenu().findItem(R.id.share);
        // Share must show as an action button with an icon, not sit in the overflow menu.
        assertTrue(((MenuItemImpl) share).requiresActionButton());
        assertNotNull(share.getIcon());
        assertTrue(dashboard.onOptionsItemSelected(share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The chooser wraps a SEND intent whose text is the app name, a space, and the web store
        // link with the details sublink from the test resources.
        assertEquals("Photo Gallery http://play.google.com/store/apps/details?id=com.mivorio.dev703525.app770281",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // A bare home item is enough to trigger the Up handling, which finishes the screen.
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(dashboard.isFinishing());
        // A content ad is asked for, yet the ad layout must hold no child views.
        assertEquals(0, ((ViewGroup) dashboard.findViewById(R.id.contentAdLayout)).getChildCount());
        // Set before the second build, because the flag is read during that activity's setup.
        Dashboard.barHidden = true;
        assertFalse(Robolectric.buildActivity(Dashboard.class).setup().get().getActionBar().isShowing());
    }

    // Landscape 470x320 px: 3 columns of the 320 px reference width are 106 px; 600 px fit 6,
    // also once the grid is detached and attached again.
    private static int gridColumns(boolean layoutFirst) {
        // A bare Activity hosts the grid, so only the view and ColumnGridLayoutManager decide the
        // column count.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(activity);
        // A fixed 600×400 size gives the manager a known width to fit its columns into.
        activity.setContentView(view, new ViewGroup.LayoutParams(600, 400));
        if (layoutFirst) {
            // With layoutFirst the view is laid out before the manager arrives; otherwise the
            // manager sees the first layout itself.
            idleMainLooper();
        }
        view.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        idleMainLooper();
        // A further layout pass must keep the count.
        view.requestLayout();
        idleMainLooper();
        // Swapping in an empty View detaches the grid; the next line attaches it again.
        activity.setContentView(new android.view.View(activity));
        activity.setContentView(view, new ViewGroup.LayoutParams(600, 400));
        idleMainLooper();
        return view.getNumColumns();
    }

    @Test
    @Config(qualifiers = "land")
    public void columnGridFitsColumnsToWidthOnceKnown() {
        assertEquals(6, gridColumns(true));
        assertEquals(6, gridColumns(false));
    }
}
