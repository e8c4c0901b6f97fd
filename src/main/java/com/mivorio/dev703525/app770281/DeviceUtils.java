package com.mivorio.dev703525.app770281;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class DeviceUtils {
    private static final String GOOGLE_PLAY = "com.android.vending";
    private static final String AMAZON_APPSTORE = "com.amazon.venezia";

    /** The device can't, or may not, set a wallpaper. */
    public static boolean isWallpaperBlocked() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // Either check failing blocks: the device has no wallpaper support, or policy disallows
        // setting one.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /** A chooser that sends the app's name and its store web link as text. */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " http://play.google.com/store/apps/" + context.getString(R.string.Market238129_sublink));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }

    private static String getInstaller() {
        Context context = MivorioApplication.getAppContext();
        // Null when no installer is recorded for the package.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static boolean isAmazonStore() {
        return AMAZON_APPSTORE.equals(getInstaller());
    }

    /** Installed by a store other than Google Play. */
    public static boolean isAlternateStore() {
        String installer = getInstaller();
        // A null installer counts as no alternate store, so only a known non-Play installer
        // returns true.
        return installer != null && !GOOGLE_PLAY.equals(installer);
    }

    /** The installing store's market link for the sublink when that store opens it, else "". */
    public static String getAlternateStoreUrl(Context context, String sublink) {
        String url = "market://" + sublink;
        // setPackage limits resolution to the installing store. With a null installer there is no
        // limit, and any app that handles market links counts.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(getInstaller());
        return intent.resolveActivity(context.getPackageManager()) != null ? url : "";
    }

    /** The id of a details?id=... sublink, else "". */
    public static String extractPackageName(String sublink) {
        // Only sublinks starting with "details?" are parsed. For example, "details?id=a.b" gives
        // "a.b", and a missing id parameter gives "".
        String id = sublink.startsWith("details?") ? Uri.parse("market://" + sublink).getQueryParameter("id") : null;
        return id == null ? "" : id;
    }

    /** Opens the app link, else the web link, else tells the user that neither opens. */
    public static void openMarketLink(Context context, String appUri, String webUrl) {
        // Each ActivityNotFoundException falls through to the next option, so the toast shows only
        // when neither link opens.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
