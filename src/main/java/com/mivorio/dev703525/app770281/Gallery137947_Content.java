/*
 * Shows a swipeable pager of photos bundled as app assets and listed in string-array resources,
 * with per-photo caption toggling, sharing and setting as wallpaper. A fragment-state adapter
 * builds one viewer fragment per entry of the file array and keeps weak references to the
 * fragments it instantiates, so a caption change can be pushed to pages already built. The options
 * menu and the context menu both send wallpaper requests through a storage-permission check, which
 * runs setAsWallpaper at once or after the permission result arrives. Setting a wallpaper copies
 * the asset to the public Pictures folder, gets a media-store Uri for it and offers it to other
 * apps, while a receiver registered in onCreate and unregistered in onDestroy toasts success for a
 * direct set. Caption visibility survives recreation through the saved instance state.
 */
package com.mivorio.dev703525.app770281;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery137947_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper instance is shared by every instance of this activity.
     */
    private static MivorioActivity.AppHelper appHelper = new MivorioActivity.AppHelper();

    @Override
    protected boolean isAppHelperEnabled() {
        return appHelper.isEnabled(this, "none");
    }
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int currentIndex = -1;
    /**
     * While true, onCreate moves the pager to the index passed in the launching intent.
     */
    private boolean restoreIndex = true;

    private boolean wallpaperAvailable;
    private boolean shareAvailable;
    private boolean captionsAvailable;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager call so the receiver toasts only for changes this
     * activity started; cleared by the receiver or on failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption toggle shared by all pages: handed to each new fragment in getItem, pushed to live
     * fragments on change and saved under CaptionState.
     */
    private boolean captionsVisible;
    /**
     * Null until onCreate assigns it; every fragment built by the adapter receives it.
     */
    private ImageLoader imageLoader = null;

    public Gallery137947_Content() {
        // Availability flags are fixed per instance here; the menu builders and handlers only read
        // them.
        wallpaperAvailable = !DeviceUtils.isWallpaperBlocked();
        shareAvailable = true;
        captionsAvailable = true;
        captionsVisible = captionsAvailable;
    }

    private Uri exportPhoto(int position, boolean asWallpaper) {
        String path = getPhotoPath(position);
        if (path != "") {
            Uri photoUri = Uri.parse(path);

            if (photoUri != null) {
                // Copy photo to a public location and store the path
                String sourceFilename = photoUri.getLastPathSegment();
                // Keeps the extension with its dot, so a.png gives .png.
                String ext = sourceFilename.substring(sourceFilename.lastIndexOf("."));
                String filename;
                if (asWallpaper) {
                    // File copied for wallpaper gets a clean name
                    filename = "wallpaper";
                    if (sourceFilename != null && !"".equals(sourceFilename)) {
                        ext = sourceFilename.substring(sourceFilename.lastIndexOf("."));
                    } else {
                        ext = ".jpg";
                    }
                } else {
                    filename = sourceFilename;
                    if (sourceFilename == null || "".equals(sourceFilename)) {
                        filename = "image";
                        ext = ".jpg";
                    }
                }
                File dir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Local reference for FROYO or later (SDK 8+)
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Avengers Infinity Wars");
                } else {
                    // Path built by hand for versions prior to FROYO (SDK 8)
                    dir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Avengers Infinity Wars");
                }
                if (!dir.exists()) {
                    // If the folder cannot be created, opening the output file in copyAsset throws
                    // and the catch below handles it.
                    dir.mkdirs();
                }
                String duplicateFilePath = dir.getAbsolutePath();
                if (duplicateFilePath != null) {
                    duplicateFilePath = uniqueFileUrl(duplicateFilePath, filename, ext);
                }
                Uri duplicateFileUri = null;
                File duplicateFile = null;
                if (duplicateFilePath != null) {
                    duplicateFileUri = Uri.parse(duplicateFilePath);
                    if (duplicateFileUri != null) {
                        duplicateFile = new File(duplicateFileUri.getPath());
                    }
                }
                if (duplicateFile != null) {
                    try {
                        // Any IOException from opening or copying the asset lands in the catch
                        // below; copyAsset closes both streams itself.
                        copyAsset(getResources().getAssets().openFd(path), duplicateFile);
                        // The scan runs asynchronously, which is why setAsWallpaper also handles a
                        // media store that has no row for this file yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, duplicateFileUri));
                        return duplicateFileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy so no broken image stays in the public
                        // folder.
                        duplicateFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Reached after a failed copy, whose partial file is gone, so the caller finds no
                // file and offers nothing.
                return duplicateFileUri;
            }
        }
        // No photo at this position, so nothing was exported.
        return null;
    }

    private static String uniqueFileUrl(String dirPath, String fileName, String ext) {
        String file = fileName + ext;
        int n = 0;
        File duplicate = new File(dirPath, file);
        while (duplicate.exists()) {
            n++;
            file = fileName + n + ext;
            duplicate = new File(dirPath, file);
        }
        return "file://" + dirPath + File.separator + file;
    }

    /**
     * Shows or hides the caption on one page, ignoring indexes outside the adapter's range such as
     * position + 1 on the last page. instantiateItem hands back the fragment already attached at
     * that index or creates one, and in doing so refreshes the adapter's weak-reference cache.
     */
    private void refreshFragmentCaption(int pageIndex, boolean isVisible, boolean isAnimated) {
        if (pageIndex >= 0 && pageIndex < pagerAdapter.getCount()) {
            PhotoViewerFragment captionFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, pageIndex);
            if (captionFragment != null) {
                captionFragment.setCaptionVisible(isVisible, isAnimated);
            }
        }
    }

    /**
     * Copy content from an asset file descriptor to a destination file, closing the file descriptor
     * in the process
     * @param assetFd The asset file descriptor to copy from
     * @param destFile The destination file
     * @throws IOException Thrown if the copy fails
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            // Copies in 8 KB chunks, so memory use does not grow with the asset size.
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream; a short read writes just count bytes, not the
            // whole buffer.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing out flushes the buffered bytes, so a write failure can first surface here
            // and is rethrown to the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareIntent(int pagerIndex) {
        Intent shareIntent = null;
        if (shareAvailable) {

            if (shareAvailable) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type is fixed to image/jpeg whatever the file's extension.
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(pagerIndex);
                if (photoPath != "") {
                    // This is a relative path to the asset
                    // FileAssetProvider expects a complete 'URI' so prepend the prefix
                    Uri uri = Uri.parse("content://" + "com.mivorio.dev703525.app770281.provider.FileAssetProvider" + "/" + photoPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Maps a pager index to the asset-relative path of its photo, or to an empty string when the
     * index is out of range or the array entry is blank; callers treat the empty string as no
     * photo. E.g. entry pic.jpg at index 0 gives
     * Gallery137947/gallery_770281_703525_137947/pic.jpg.
     */
    private String getPhotoPath(int photoIndex) {
        String result;
        Resources res;

        res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery137947_photo_files);
        if ((photoIndex < 0) || (photoIndex >= photoFiles.length) || "".equals(photoFiles[photoIndex])) {
            result = "";
        } else {
            result = "Gallery137947/gallery_770281_703525_137947/" + photoFiles[photoIndex];
        }
        return result;
    }

    /**
     * Receives every wallpaper-change broadcast, including ones caused by other apps, but toasts
     * only while wallpaperPending is set and then clears it, so each direct set toasts once.
     */
    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * On GINGERBREAD or later, or where attaching data is supported, the photo is exported, given
     * a media-store content Uri and offered through an ACTION_ATTACH_DATA chooser. If no activity
     * takes that chooser, the wallpaper picker opens when one exists, and otherwise the asset is
     * streamed straight into WallpaperManager. Older devices without attach support always take
     * that direct route.
     */
    private void setAsWallpaper(int pagerIndex) {

        if (wallpaperAvailable) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.supportsAttachData()) {
                if (wallpaperAvailable) {
                    path = getPhotoPath(pagerIndex);
                    if (path != "") {
                        // wallpaperAvailable is true inside this branch, so the copy gets the
                        // wallpaper file name.
                        Uri exportedUri = exportPhoto(pagerIndex, wallpaperAvailable);
                        Uri shareUri = null;
                        File file = new File(exportedUri.getPath());
                        String filePath = file.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks for an existing media-store row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            // The row id is appended to the images content Uri to address that one
                            // image.
                            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                            shareUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            // Without a row, a new one pointing at the file is inserted, and the
                            // Uri it returns is used instead.
                            shareUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }
                        if (shareUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(shareUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app chosen from the chooser read and write the content Uri
                            // it is handed.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Needed when the chooser is started with flags that expect its own
                            // task; the chosen app runs in a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Falls back when nothing on the device handles ACTION_ATTACH_DATA
                                // for images.
                                if (WallpaperUtils.hasWallpaperPicker()) {
                                    WallpaperUtils.openWallpaperPicker(this);
                                } else {
                                    try {
                                        path = getPhotoPath(pagerIndex);
                                        if (path != "") {
                                            try {
                                                // Set before setStream so the change broadcast finds
                                                // it set and toasts success; reset on IOException so
                                                // a later unrelated change does not toast.
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(path);
                                                try {
                                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                                    wm.setStream(is);
                                                } finally {
                                                    // The asset stream is closed whether setStream
                                                    // succeeds or throws.
                                                    is.close();
                                                }
                                                // Success!!!
                                            } catch (IOException e2) {
                                                // Failed
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (wallpaperAvailable) {
                    path = getPhotoPath(pagerIndex);
                    if (path != "") {
                        try {
                            // Same direct route as the fallback above, used here on devices that
                            // cannot attach data.
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(path);
                            try {
                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                wm.setStream(is);
                            } finally {
                                is.close();
                            }
                            // Success!!!
                        } catch (IOException e) {
                            // Failed
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Carries request code 2 into the rationale dialog's listener.
     */
    private int permissionRequestCode;

    /**
     * Sets the wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted; otherwise
     * requests it, first showing a rationale dialog when the system says one should be shown. Both
     * request paths use code 2, which onRequestPermissionsResult matches to set the wallpaper for
     * the page current when the result arrives.
     */
    private void requestWallpaperPermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Explain why the permission is needed before asking again
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button issues the request; any other button leaves the
                        // permission unrequested.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        Gallery137947_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).b(rationale).a(listener).b(listener).a().show();
            } else {
                ActivityCompat.requestPermissions(
                        Gallery137947_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission already held, so the page showing now is used directly.
            setAsWallpaper(pager.getCurrentItem());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper request; a denial or an empty result array from a cancelled
        // request does nothing, and other codes go to the superclass.
        switch (requestCode) {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, set the wallpaper
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);

        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }



    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery137947_activity_title);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);

    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public int getThemeResId() {
        int result = super.getThemeResId();
        // Swaps the unpinned detail themes for their pinned counterparts and passes any other
        // theme through unchanged.
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pageIndex = pager.getCurrentItem();
        boolean result = true;
        if (pageIndex != -1) {
            // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share;
            // group 2 is accepted and does nothing.
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperAvailable) {
                        // Goes through the permission check, which may set the wallpaper only
                        // later, from the permission result.
                        requestWallpaperPermission();
                    }
                    break;
                case 2:

                    break;
                case 3:
                    // Share
                    if (shareAvailable) {
                        Intent shareIntent = createShareIntent(pageIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            // When the current item is -1, every item goes to the superclass.
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();

        if (savedInstanceState != null) {
            // Falls back to true when the bundle has no CaptionState entry.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }


        // Assigned before the adapter is attached, since getItem passes it to every fragment it
        // creates.
        imageLoader = ImageLoader.getInstance(this);

        // Watching for changes to the wallpaper to display a toast when it succeeds
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver listens for the activity's
        // whole life, not only while it is visible.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels for this display, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndex) {
            int index = -1;
            Bundle arguments = getIntent().getExtras();
            if (arguments != null) {
                // The index_position extra picks the first photo shown; -1 means none was given.
                index = arguments.getInt("index_position", index);
            }
            if (index != -1) {
                // Only a supplied index reaches the pager; otherwise it is left as set up above.
                pager.a(index, false);
            }
        }

        AdBannerHelper.showBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group ids set below must match the cases in onContextItemSelected.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperAvailable) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }


        if (shareAvailable) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;

        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                // Removes menu entries for features turned off in the constructor.
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Dynamically add any items that should exist per settings, but not be in the XML

        if (shareAvailable) {

            // Uses R.id.share as the item id so onOptionsItemSelected dispatches it like an
            // inflated item.
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int pageIndex;
        Intent shareIntent;

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                break;
            case R.id.captions:
                // Flips the shared flag, animates the change on the current page, then applies it
                // without animation to every other page still held in the weak-reference cache;
                // pages built later pick the flag up in getItem.
                captionsVisible = !captionsVisible;
                pageIndex = pager.getCurrentItem();
                refreshFragmentCaption(pageIndex, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment frag = null;
                    // The map entry may be missing or its fragment already cleared or collected,
                    // in which case that page is skipped.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) frag = ref.get();
                    if (i != pageIndex) {
                        if (frag != null) {
                            ((PhotoViewerFragment)frag).setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                break;
            case R.id.share:
                pageIndex = pager.getCurrentItem();
                shareIntent = createShareIntent(pageIndex);
                startActivity(shareIntent);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the caption flag again, defaulting to true, before the superclass restores
            // view state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Save the current state of the captions checkbox
        if (bundle != null) {
            // Stored under CaptionState, the key read in onCreate and onRestoreInstanceState.
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void a(int state) {

        // Do nothing
    }

    @Override
    public void a(int position, float positionOffset) {
        // Refreshes the page at position and the one after it without animation;
        // refreshFragmentCaption ignores position + 1 past the last page.
        refreshFragmentCaption(position, captionsVisible, false);
        refreshFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public void b(int position) {

        pager.e = null;
        // Refreshes the caption on the page at position without animation.
        refreshFragmentCaption(position, captionsVisible, false);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One page per entry in the photo file array. Besides the fragment manager's own state it
     * keeps a position-to-weak-reference map, so the activity can reach live fragments without
     * keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds at most one entry per position, replaced on each instantiateItem.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but its entry stays in the map; the caption loop in
            // onOptionsItemSelected skips such entries.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public int getCount() {
            // The count is read from resources on each call, so it always matches the file array.
            return getResources().getStringArray(R.array.Gallery137947_photo_files).length;
        }

        /**
         * Builds a new fragment from the parallel file, title and caption arrays, which must be at
         * least as long as the file array, with the current caption flag and image loader.
         */
        @Override
        public Fragment getItem(int index) {
            PhotoViewerFragment frag = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery137947_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery137947_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery137947_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String path = "Gallery137947/gallery_770281_703525_137947/" + photoFiles[index];
                    frag = PhotoViewerFragment.newInstance(path, photoTitles[index], photoCaptions[index], captionsVisible, imageLoader);
                }
            }
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment already attached at this position instead of a
            // new one.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)obj;
                // Clear the reference previously cached at this position
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Caches whichever fragment the superclass returned, so refreshFragmentCaption and
                // the caption loop reach the same instance.
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return obj;
        }
    }
}
