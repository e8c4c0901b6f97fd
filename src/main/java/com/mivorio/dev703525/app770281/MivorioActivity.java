/*
 * onCreate here only applies the theme, so a subclass must call setupActivity itself, as the test
 * Dashboard does in its onCreate. setupActivity then calls the hooks in a fixed order: content
 * layout, title, Up arrow, page view. The boolean hooks return false unless overridden, except
 * getParentActivity, which returns true.
 */
package com.mivorio.dev703525.app770281;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, attaches the content layout, sets the title and
 * the Up arrow, and tracks the page view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public static class AppHelper {
        // No app helper is in this build.
        public boolean isEnabled(Context context, String name) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the window and its decor are styled from the
        // theme when they are created.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        // Null when the theme gives no framework action bar; the Up step is then skipped.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(getParentActivity());
        }
        AnalyticsHelper.trackPageView(getActivityType());
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    /**
     * Its result turns the Up arrow on or off in setupActivity.
     */
    protected boolean getParentActivity() {
        return true;
    }

    protected boolean isAdEnabled() {
        return false;
    }

    protected boolean isAppHelperEnabled() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public int getThemeResId() {
        // Detail screens get their own style; every other screen gets the app theme.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is finished through GalleryIdHelper, and only items it leaves unhandled reach the
        // superclass.
        return GalleryIdHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
