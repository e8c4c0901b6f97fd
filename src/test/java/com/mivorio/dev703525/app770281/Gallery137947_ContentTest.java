/*
 * Robolectric tests that drive the Gallery137947_Content photo viewer through its intent extra,
 * the stub ViewPager, its options and context menus and wallpaper broadcasts, then check what each
 * page shows. Each test starts from open, which builds a fully set up activity at a given
 * "index_position". Helpers reach a page's fragment through the fragment manager tag that the stub
 * pager adapter assigns, so only pages the pager has instantiated (the current page and its
 * neighbours) can be inspected. Swipes are synthetic touch events sent to the pager, and started
 * intents are read back from the activity's shadow.
 */
package com.mivorio.dev703525.app770281;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery137947_ContentTest {
    /**
     * Asset folder of the photos, used both to read the expected bytes and to build the expected
     * content URI.
     */
    private static final String DIR = "Gallery137947/gallery_770281_703525_137947/";

    @Test
    public void opensAtIndexWithPhotoTitleCaptionUpArrowAndPinnedTheme() throws Exception {
        Gallery137947_Content activity = open(2).get();
        View page = page(activity, 2);
        ImageView image = page.findViewById(R.id.image);
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time so that
        // work posted to it can deliver the drawable before the pixel check.
        for (int wait = 0; wait < 100 && image.getDrawable() == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the top-left pixel of the decoded asset and of the shown bitmap is compared, which
        // tells the photos apart without needing the same bitmap object.
        assertEquals(BitmapFactory.decodeStream(activity.getAssets().open(DIR + "blue.jpg")).getPixel(0, 0),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", text(page, R.id.title));
        assertEquals("A blue placeholder photo", text(page, R.id.caption));
        // The bitwise AND isolates the home-as-up flag, so other display options do not affect the
        // check.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        // An intent without "index_position" is expected to open the viewer at page 0.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), Gallery137947_Content.class);
        assertEquals(0, Robolectric.buildActivity(Gallery137947_Content.class, plain).setup().get().pager.getCurrentItem());
    }

    @Test
    public void swipeMovesToNextPageAndBack() {
        Gallery137947_Content activity = open(1).get();
        // A drag from x=300 to x=20 gives dx = -280, past the touch slop, and the stub pager
        // treats a leftward drag as next page: 1 becomes 2. The reverse drag returns to 1.
        swipe(activity, 300, 20);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", text(page(activity, 2), R.id.title));
        swipe(activity, 20, 300);
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Green", text(page(activity, 1), R.id.title));
    }

    @Test
    public void captionsItemHidesAllPagesFadingTheCurrent() {
        Gallery137947_Content activity = open(0).get();
        activity.onOptionsItemSelected(item(activity, R.id.captions));
        // Idling lets anything the toggle posted to the main looper run before visibility and
        // animations are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, captions(activity, 0).getVisibility());
        // Only the current page, 0, fades with an AlphaAnimation; its neighbour, page 1, is hidden
        // with no animation.
        assertTrue(shadowOf(captions(activity, 0)).getAnimations().get(0) instanceof AlphaAnimation);
        assertEquals(View.INVISIBLE, captions(activity, 1).getVisibility());
        assertTrue(shadowOf(captions(activity, 1)).getAnimations().isEmpty());
        // Jumping from 0 to 3 destroys pages 0 and 1 (both more than one away) and creates page 2,
        // so this checks that a page built after the toggle also starts hidden.
        activity.pager.a(3, false);
        assertEquals(View.INVISIBLE, captions(activity, 2).getVisibility());
    }

    @Test
    public void recreatedViewerKeepsItsPageWithNeighboursOnlyAndItsCaptions() {
        ActivityController<Gallery137947_Content> controller = open(1);
        Gallery137947_Content activity = controller.get();
        activity.onOptionsItemSelected(item(activity, R.id.captions));
        swipe(activity, 300, 20);
        // Two swipes move from page 1 to 2 and then to 3 before the activity is recreated.
        swipe(activity, 300, 20);
        // Recreation rebuilds the activity, and the pager's saved view state restores its current
        // page, 3.
        activity = controller.recreate().get();
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals("Yellow", text(page(activity, 3), R.id.title));
        assertEquals(View.INVISIBLE, captions(activity, 3).getVisibility());
        // The test expects just two attached page views, one of them page 2's, so the restored
        // page 3 is shown with only its left neighbour.
        assertEquals(2, activity.pager.getChildCount());
        assertSame(activity.pager, page(activity, 2).getParent());
        // A second toggle must show the captions again, so the hidden state survived recreation
        // and the menu item flips it.
        activity.onOptionsItemSelected(item(activity, R.id.captions));
        assertEquals(View.VISIBLE, captions(activity, 3).getVisibility());
    }

    @Test
    public void pageCallbacksRefreshThePageAndTheNextAndIgnoreIndexesOutside() {
        Gallery137947_Content activity = open(1).get();
        activity.onOptionsItemSelected(item(activity, R.id.captions));
        // Pages 1 and 2 are forced visible while captions are off, so the callbacks below are seen
        // to reset them.
        fragment(activity, 1).setCaptionVisible(true, false);
        fragment(activity, 2).setCaptionVisible(true, false);
        // b(1) must hide page 1 and leave page 2 as it was.
        activity.b(1);
        assertEquals(View.INVISIBLE, captions(activity, 1).getVisibility());
        assertEquals(View.VISIBLE, captions(activity, 2).getVisibility());
        // a(1, 0.5f) must refresh the page after 1, hiding page 2.
        activity.a(1, 0.5f);
        assertEquals(View.INVISIBLE, captions(activity, 2).getVisibility());
        // These indexes, 3 and -1, lie at or past the loaded range; the test only requires that
        // they pass without an error and that page 3 ends hidden.
        activity.a(3, 0f);
        activity.b(-1);
        assertEquals(View.INVISIBLE, captions(activity, 3).getVisibility());
    }

    @Test
    public void shareFromOptionsAndContextMenuSendsTheCurrentPhoto() {
        Gallery137947_Content activity = open(2).get();
        MenuItem share = item(activity, R.id.share);
        // The share item must always appear as an action button with an icon.
        assertTrue(((MenuItemImpl) share).requiresActionButton());
        assertNotNull(share.getIcon());
        activity.onOptionsItemSelected(share);
        assertShare(shadowOf(activity).getNextStartedActivity(), "blue.jpg");
        // The page changes first because contextItem builds its menu from the current page's image
        // view, so the shared photo becomes yellow.jpg.
        activity.pager.a(3, false);
        activity.onContextItemSelected(contextItem(activity, 3));
        assertShare(shadowOf(activity).getNextStartedActivity(), "yellow.jpg");
    }

    @Test
    public void setAsWallpaperAsksPermissionCopiesAttachesAndToastsOnlyItsOwnChange() throws Exception {
        Gallery137947_Content activity = open(2).get();
        // A wallpaper change that the activity did not start must produce no toast.
        broadcastWallpaperChanged(activity);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(item(activity, R.id.set_as_wallpaper));
        // The first menu action asks for the write permission instead of copying at once.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the grant is applied to the
        // application and the result is delivered by hand.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Expected copy of the current photo, blue.jpg, under the public Pictures folder.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Avengers Infinity Wars/wallpaper.jpg");
        assertArrayEquals(activity.getAssets().open(DIR + "blue.jpg").readAllBytes(), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // From here startActivity throws for any intent that no activity resolves, and the test
        // expects the context entry in group 1 to set the system wallpaper bitmap.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onContextItemSelected(contextItem(activity, 1));
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // This broadcast follows the activity's own change, so the success toast is now expected.
        broadcastWallpaperChanged(activity);
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    private static ActivityController<Gallery137947_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery137947_Content.class)
                .putExtra("index_position", index);
        // setup runs the activity through create, start, resume and visible, so the pager, its
        // pages and the options menu exist.
        return Robolectric.buildActivity(Gallery137947_Content.class, intent).setup();
    }

    private static PhotoViewerFragment fragment(Gallery137947_Content activity, int index) {
        // The tag mirrors the stub adapter's "page:<container id>:<position>", so this finds only
        // pages the pager has instantiated.
        Fragment f = activity.getFragmentManager().findFragmentByTag("page:" + R.id.pager + ":" + index);
        return (PhotoViewerFragment) f;
    }

    private static View page(Gallery137947_Content activity, int index) {
        return fragment(activity, index).getView();
    }

    private static View captions(Gallery137947_Content activity, int index) {
        return page(activity, index).findViewById(R.id.caption_layout);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static MenuItem item(Gallery137947_Content activity, int id) {
        return shadowOf(activity).getOptionsMenu().findItem(id);
    }

    /**
     * Returns the first context item whose group id equals the given number, or null when none
     * matches.
     */
    private static MenuItem contextItem(Gallery137947_Content activity, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The menu is built from the current page's image view, so callers move the pager before
        // asking.
        page(activity, activity.pager.getCurrentItem()).findViewById(R.id.image).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static void swipe(Gallery137947_Content activity, float fromX, float toX) {
        // All three events share the down time t; the move lands halfway and the up at toX, with y
        // fixed at 100 so only horizontal travel counts.
        long t = SystemClock.uptimeMillis();
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private static void broadcastWallpaperChanged(Gallery137947_Content activity) {
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to the activity's receiver before any toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShare(Intent chooser, String photo) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Expected stream: the provider's content authority followed by the asset path of the
        // photo.
        assertEquals("content://com.mivorio.dev703525.app770281.provider.FileAssetProvider/" + DIR + photo,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
