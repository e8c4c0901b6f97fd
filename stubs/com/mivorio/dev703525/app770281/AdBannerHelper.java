// Stand-in for the ad network's banner helper: no ad network is in this build, so an ad slot stays
// empty and hidden.
package com.mivorio.dev703525.app770281;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerHelper {
    public static void loadBanner(Activity activity, LinearLayout layout) {
        hide(layout);
    }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
        hide(layout);
    }

    public static void showBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        hide(layout);
    }

    public static void onActivityCreated() {
    }

    public static void refreshBanners() {
    }

    private static void hide(LinearLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
