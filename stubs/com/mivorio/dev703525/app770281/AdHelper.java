// Stand-in for the ad network's helper: no ad network is in this build, so every network is off.
package com.mivorio.dev703525.app770281;

import android.content.Context;

public class AdHelper {
    public boolean isEnabled(Context context, String network) {
        return false;
    }
}
