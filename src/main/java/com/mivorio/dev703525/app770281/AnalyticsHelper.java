/*
 * Static helpers that send named events through com.flurry.android.a, each building a map that
 * carries the app's package name. Every method first checks a.a() and does nothing when it returns
 * false.
 */
package com.mivorio.dev703525.app770281;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHelper {
  //Track page view via analytics
  public static void trackPageView(final String activityType) {
    if (com.flurry.android.a.a()) {
      Map<String, String> events = new HashMap<String, String>();
      events.put("package_name", "com.mivorio.dev703525.app770281");
      // A null or empty activityType leaves the key out, so the event carries only package_name.
      if (null != activityType && !activityType.equals("")) {
        events.put("activity_type", activityType);
      }
      com.flurry.android.a.a("page_view", events);
    }
  }

  public static boolean isAnalyticsEnabled() {
    return com.flurry.android.a.a();
  }

  public static void endSession() {
    if (com.flurry.android.a.a())
      com.flurry.android.a.b();
  }

  public static void trackBannerAd() {
    if (com.flurry.android.a.a()) {
      Map<String, String> events = new HashMap<String, String>();
      events.put("package_name", "com.mivorio.dev703525.app770281");
      com.flurry.android.a.a("banner_ad", events);
    }
  }
}
