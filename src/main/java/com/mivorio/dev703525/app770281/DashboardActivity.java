/*
 * Abstract base for dashboard screens. On create it either calls b(false) on the action bar or,
 * when the bar is shown, caches this class's position in getActivityClasses(). It then optionally
 * loads a content ad into contentAdLayout and always notifies AdBannerHelper. The options menu
 * adds a share item that starts a share intent from DeviceUtils, while other items go to
 * GalleryIdHelper before the base class. onDestroy drops the background image's drawables.
 */
package com.mivorio.dev703525.app770281;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;

    /**
     * Cached position of this class in getActivityClasses(); stays -1 when not found or when the
     * action bar is hidden.
     */
    int matchIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.b(false);
            }
        } else {
            // The lookup runs only while the cached value is still -1, so an instance scans the
            // list at most once when a match is found.
            if (matchIndex == -1) {
                String[] activityNames = getActivityClasses();
                int index = -1;
                String className = getClass().getName();
                // Entries are names relative to the package, e.g. entry "X" matches a class named
                // getPackageName() + ".X".
                String dashSearchMatch = getPackageName() + ".";
                int i = 0;
                int count = activityNames.length;
                while (i < count) {
                    String activityName = activityNames[i];
                    if (className.equals(dashSearchMatch + activityName)) {
                        index = i;
                        break;
                    }
                    i++;
                }
                // Stays -1 when no entry matched, so a later onCreate on the same instance would
                // scan again.
                matchIndex = index;
            }
        }

        // Subclasses decide; contentAdLayout must exist in their layout when this returns true.
        if (shouldShowContentAd()) {
            LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
            AdBannerHelper.loadContentAd(this, contentAdLayout);
        }
        // Runs whether or not a content ad was requested.
        AdBannerHelper.onActivityCreated();
    }

    protected abstract boolean isActionBarHidden();

    protected abstract boolean shouldShowContentAd();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the inflated menu; group 0 and order 0.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        // Result of the base class decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After the base teardown, clears both drawables and the reference when an image is held.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()) {
            case R.id.share:
                startActivity(DeviceUtils.createShareIntent(this));
                result = true;
                break;
            default:
                // Short-circuit: the base class sees the item only when GalleryIdHelper does not
                // handle it.
                if (GalleryIdHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item)) {
                    result = true;
                } else {
                    result = false;
                }
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
