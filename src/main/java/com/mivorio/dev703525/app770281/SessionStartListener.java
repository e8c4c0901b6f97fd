/*
 * Implements com.flurry.android.b: its a() passes the package-name pair to a.a, then sends an
 * app_launch event carrying the same pair.
 */
package com.mivorio.dev703525.app770281;

import java.util.HashMap;
import java.util.Map;

final class SessionStartListener implements com.flurry.android.b {
  @Override
  public final void a() {
    com.flurry.android.a.a("package_name", "com.mivorio.dev703525.app770281");
    Map<String, String> events = new HashMap<String, String>();
    events.put("package_name", "com.mivorio.dev703525.app770281");
    com.flurry.android.a.a("app_launch", events);
  }
}
