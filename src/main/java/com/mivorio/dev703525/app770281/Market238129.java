/*
 * Opens the store page named by a string resource, building the link to suit the store the device
 * uses. Each branch passes a native store URI plus a web fallback to DeviceUtils.openMarketLink.
 * In the isAmazonStore branch the package name is extracted from the resource, and a toast reports
 * when none is found.
 */
package com.mivorio.dev703525.app770281;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market238129 {
    public void runIntent(Context context) {
        Resources res = context.getApplicationContext().getResources();
        String urlSource = res.getString(R.string.Market238129_sublink);
        if (DeviceUtils.isAmazonStore()) {
            String pkg = DeviceUtils.extractPackageName(urlSource);
            // An empty package name cannot form either link, so only the error toast is shown.
            if (pkg.length() > 0) {
                DeviceUtils.openMarketLink(context, "amzn://apps/" + pkg,
                        "http://www.amazon.com/gp/mas/dl/" + pkg);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (DeviceUtils.isAlternateStore()) {
            String storeUrl = DeviceUtils.getAlternateStoreUrl(context, urlSource);
            // A null or empty URL opens nothing, with no message.
            if (storeUrl != null && !storeUrl.equals("")) {
                DeviceUtils.openMarketLink(context, storeUrl, storeUrl);
            }
        } else {
            String marketUrl, website;
            if (!urlSource.startsWith("details?") &&
                    !urlSource.startsWith("developer?")) {
                if (urlSource.startsWith("dev?")) {
                    marketUrl = "market://" + urlSource;
                    website = "https://play.google.com/store/apps/" + urlSource;
                } else {
                    marketUrl = "market://" + urlSource;
                    website = "http://play.google.com/store/" + urlSource;
                }
            } else {
                marketUrl = "market://" + urlSource;
                website = "http://play.google.com/store/apps/" + urlSource;
            }
            DeviceUtils.openMarketLink(context, marketUrl, website);
        }
    }
}
