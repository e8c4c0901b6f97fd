/*
 * Drives the Gallery137947 launcher activity end to end. The tests cover the thumbnail grid, the
 * tap that opens the viewer, the long-press share and wallpaper items with the storage-permission
 * flow, and adapter release on destroy. They also cover ImageLoader caching with ImageLoadTask's
 * tag check, BitmapDecoder's subsampling and GalleryIdHelper. setUp resolves the launch intent
 * from the manifest and builds the activity through setup(), so each test starts on a resumed
 * activity with its grid at hand. Image loads finish later, so waitFor alternates sleeping and
 * idling the main looper until a drawable appears. Context-menu items are found by group id, not
 * by position.
 */
package com.mivorio.dev703525.app770281;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class Gallery137947Test {
    /**
     * Asset folder of this gallery's photos; the loader paths and the expected share URI are built
     * from it.
     */
    private static final String DIR = "Gallery137947/gallery_770281_703525_137947/";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private ActivityController<Gallery137947> controller;
    private Gallery137947 activity;
    private GridView grid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest must make Gallery137947 the launcher activity.
        assertEquals(Gallery137947.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(Gallery137947.class, launch).setup();
        activity = controller.get();
        // The recycler id names a GridView in this layout.
        grid = activity.findViewById(R.id.recycler);
    }

    private static void waitFor(ImageView view) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 s. It returns quietly even without a drawable, and
        // the caller's assertion then reports the failure.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            // Runs the callbacks posted to the main looper, which is where a loaded drawable gets
            // applied.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ImageView thumbnail(int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Builds the long-press menu of a cell and picks the item of the given group. */
    private boolean pick(int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((View) thumbnail(position).getParent()).createContextMenu(menu);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                // Picks the first item of the group and returns whether the activity handled it.
                return activity.onContextItemSelected(item);
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    @Test
    public void startShowsGridOfThumbnails() throws Exception {
        assertEquals(activity.getString(R.string.Gallery137947_activity_title), activity.getTitle());
        // This top-level screen shows no Up arrow.
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery137947_photo_index_files);
        // Every photo must have a laid-out cell at once.
        assertEquals(photos.length, grid.getChildCount());
        assertEquals(4, grid.getNumColumns());
        // 4 dp in pixels, rounded: 4 at density 1, 6 at 1.5, 8 at 2.
        int spacing = Math.round(4 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < photos.length; i++) {
            waitFor(thumbnail(i));
            assertNotNull(thumbnail(i).getDrawable());
            assertEquals(spacing, grid.getChildAt(i).getPaddingLeft());
        }
        // With no ad, the ad area is GONE and takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        // The page view must be logged under the Analytics tag with this activity type.
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("activity_type=Photo Index"));
    }

    @Test
    public void bitmapDecoderSubsamplesLargePhotoAndRejectsNonImage() throws Exception {
        BufferedImage large = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(large, "jpg", jpeg);
        // 800×600 with 300×300 limits: sample 1 gives 800 wide, 2 gives 400, and 4 gives 200 wide
        // by 150 high, so 4 is used.
        Bitmap bitmap = BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray()), 300, 300);
        assertEquals(200, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
        // Plain text yields no bounds, so decode returns null rather than throwing.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream("no image".getBytes()), 300, 300));
    }

    @Test
    public void tapOpensViewerAtCell() {
        ((View) thumbnail(2).getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery137947_Content.class.getName(), started.getComponent().getClassName());
        // The viewer opens at the tapped cell's position, passed as index_position.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareFromContextMenu() {
        // Group 3 is share, picked here on the second cell, whose photo is green.jpg.
        assertTrue(pick(1, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream is a content URI from FileAssetProvider that ends in the asset path.
        assertEquals(Uri.parse("content://com.mivorio.dev703525.app770281.provider.FileAssetProvider/" + DIR + "green.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private File picture(String name) {
        // Copies land in a fixed folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Avengers Infinity Wars/" + name);
    }

    private void grant(int... results) {
        // Grants the permission in the shadow app, then hands the activity a result for request
        // code 2, as the system would after its dialog.
        shadowOf(app).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, results);
    }

    @Test
    public void wallpaperAsksPermissionThenOffersSetAs() {
        // Makes the activity explain the permission in a dialog before asking for it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // Group 1 is the wallpaper item, picked here on the first cell.
        pick(0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the negative button must not request the permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button goes on to request WRITE_EXTERNAL_STORAGE.
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the next started intent, if any, off the queue before the results below.
        shadowOf(activity).getNextStartedActivity();

        // A refused or empty result changes nothing.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(picture("wallpaper.jpg").exists());

        // A granted result copies the photo as wallpaper.jpg and offers it through a set-as
        // chooser.
        grant(PackageManager.PERMISSION_GRANTED);
        assertTrue(picture("wallpaper.jpg").exists());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        // The copy is inserted once into the media provider, and the set-as data is the insert URI
        // plus /1, the row id that the shadow resolver returns.
        assertEquals(attach.getData().toString(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri() + "/1");

        // Granted now: the next pick copies again beside the first copy, and finds its media row.
        RoboCursor row = new RoboCursor();
        // A fake media query result with an _ID of 42 stands for the copy's existing row.
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        pick(0, 1);
        // wallpaper.jpg is kept, and the new copy gets a numbered name beside it.
        assertTrue(picture("wallpaper1.jpg").exists());
        attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The set-as URI is built from the queried row's id, 42.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attach.getData());
    }

    @Test
    public void withoutSetAsAppWallpaperIsSetOrPickerOpens() {
        // From here a start fails unless some activity resolves it, and nothing handles set-as, so
        // the grant below must set the wallpaper directly.
        shadowOf(app).checkActivities(true);
        grant(PackageManager.PERMISSION_GRANTED);
        assertTrue(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
        // The activity listens for WALLPAPER_CHANGED and shows a success toast when it arrives.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "picker";
        info.activityInfo.name = "Picker";
        // A picker now resolves SET_WALLPAPER, so the next grant opens it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, info);
        grant(PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void leavingDropsTheAdapter() {
        assertNotNull(grid.getAdapter());
        // Full teardown, during which the grid's adapter must be cleared.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }

    @Test
    public void imageLoaderServesCacheAtOnceAndRecycledCellIgnoresLateImage() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(activity);
        ImageView recycled = new ImageView(activity);
        recycled.setTag(DIR + "blue.jpg");
        // The view waits for blue.jpg while red.jpg is asked for; nothing is cached yet, so null
        // comes back and the image arrives later.
        assertNull(loader.loadDrawable(DIR + "red.jpg", new ImageLoadTask(recycled, DIR + "red.jpg")));
        ImageView waiting = new ImageView(activity);
        waiting.setTag(DIR + "red.jpg");
        // A second request for red.jpg, this time from a view that does wait for it.
        loader.loadDrawable(DIR + "red.jpg", new ImageLoadTask(waiting, DIR + "red.jpg"));
        waitFor(waiting);
        // The view tagged for blue.jpg stays empty, because ImageLoadTask sets a drawable only on
        // a tag match.
        assertNull(recycled.getDrawable());
        // The matching view got the image, and its tag was cleared.
        assertNull(waiting.getTag());
        // red.jpg is now cached, so the drawable comes back at once and the null callback is never
        // used.
        assertNotNull(loader.loadDrawable(DIR + "red.jpg", null));
    }

    @Test
    public void galleryIdIsTheClassNamesNumber() {
        // 137947 is the number that ends the activity's class name.
        assertEquals(137947, GalleryIdHelper.getId(activity));
        // A bare Activity's class name ends in no digits.
        assertEquals(-1, GalleryIdHelper.getId(Robolectric.buildActivity(Activity.class).get()));
    }
}
