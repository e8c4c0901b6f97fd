/*
 * Four int codes, 0 to 3, used in place of an enum; they hold no behaviour themselves.
 */
package com.mivorio.dev703525.app770281;

/** When an interstitial's follow-up action runs. */
public final class InterstitialMode {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_FINISH = 2;
    public static final int RUN_ON_FINISH_OR_FAILURE = 3;
}
