/*
 * Robolectric tests of two features seen from outside: the content provider that serves asset
 * photos under content URIs, and Market238129, which opens a store link chosen by the package
 * manager's installer name. Field initialisers build a fresh activity and resolver for every test.
 * Store tests set the installer, run the opener and read back either the started link or the
 * toast, and resolvable registers intents the package manager should answer.
 */
package com.mivorio.dev703525.app770281;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProviderAndStoreLinkTest {
    private static final String DIR = "Gallery137947/gallery_770281_703525_137947/";
    /**
     * Appending a file name gives the photo's URI.
     */
    private static final String BASE = "content://com.mivorio.dev703525.app770281.provider.FileAssetProvider/" + DIR;
    private static final String PKG = "com.mivorio.dev703525.app770281";
    private static final String LINK = "market://details?id=" + PKG;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ContentResolver resolver = activity.getContentResolver();

    @Test
    public void anotherAppReadsSharedPhoto() throws Exception {
        Uri uri = Uri.parse(BASE + "red.jpg");
        byte[] photo = activity.getAssets().open(DIR + "red.jpg").readAllBytes();
        // A query with all null arguments must give one row with display name, byte size and MIME
        // type.
        Cursor row = resolver.query(uri, null, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("red.jpg", row.getString(row.getColumnIndex("_display_name")));
        assertEquals(photo.length, row.getLong(row.getColumnIndex("_size")));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        assertEquals("image/jpeg", resolver.getType(uri));
        // Both ways of opening must return exactly the asset's bytes.
        assertArrayEquals(photo, resolver.openAssetFileDescriptor(uri, "r").createInputStream().readAllBytes());
        assertArrayEquals(photo, resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream().readAllBytes());
    }

    @Test
    public void missingPhotoFailsNamingUriAndHasNoSize() {
        Uri uri = Uri.parse(BASE + "none.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The failure message includes the full URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        // A query for a missing photo still returns a cursor, but without a _size column (index
        // -1).
        assertEquals(-1, resolver.query(uri, null, null, null, null).getColumnIndex("_size"));
    }

    private String opened(String installer, Context context) {
        activity.getPackageManager().setInstallerPackageName(PKG, installer);
        new Market238129().runIntent(context);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Gives the started link, else the latest toast, or null when the opener did neither.
        return started == null ? ShadowToast.getTextOfLatestToast() : started.getDataString();
    }

    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // A minimal match is enough for the package manager to resolve the intent.
        info.activityInfo.packageName = info.activityInfo.name = "store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void googlePlayOpensMarketLinkElseWebLink() {
        // With activity resolution checked and nothing resolvable, the opener is expected to toast
        // instead of starting anything.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("Unable to open the store link", opened(null, activity));
        String web = "http://play.google.com/store/apps/details?id=" + PKG;
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        // When only the web link resolves, it is used; once the market link resolves too, the
        // market link is opened.
        assertEquals(web, opened("com.android.vending", activity));
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        assertEquals(LINK, opened("com.android.vending", activity));
    }

    @Test
    public void amazonOpensAmznLinkOfPackage() {
        // No resolution check is set here, so the start is recorded even though nothing resolves
        // the amzn link.
        assertEquals("amzn://apps/" + PKG, opened("com.amazon.venezia", activity));
        Resources res = activity.getResources();
        // Only the sublink string is replaced; every other resource comes from the activity.
        Resources devSublink = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market238129_sublink ? "developer?id=Mivorio" : super.getString(id);
            }
        };
        // The wrapper is its own application context and uses the replaced resources; with that
        // sublink the opener is expected to toast.
        Context noPackage = new ContextWrapper(activity) {
            @Override public Context getApplicationContext() { return this; }
            @Override public Resources getResources() { return devSublink; }
        };
        assertEquals("Unable to open the store link", opened("com.amazon.venezia", noPackage));
    }

    @Test
    public void otherStoreOpensItsLinkOnlyWhenItCan() {
        // For another store nothing resolves at first, so neither a start nor a toast follows;
        // once the market link aimed at that package resolves, it is opened.
        assertNull(opened("com.example.store", activity));
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)).setPackage("com.example.store"));
        assertEquals(LINK, opened("com.example.store", activity));
    }
}
