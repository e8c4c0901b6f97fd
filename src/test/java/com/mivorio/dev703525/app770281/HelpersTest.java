/*
 * Robolectric tests of the app's small helpers: the analytics log that AnalyticsHelper writes, the
 * interstitial action timing of InterstitialHelperBase through a test subclass, the audio
 * receiver's static paused-item hand-over, and ColorUtils and BitFlags arithmetic. The
 * interstitial double answers every ad query from two fields, so each mode can be tried with the
 * ad shown or not.
 */
package com.mivorio.dev703525.app770281;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void applicationStartsAnalyticsAndTrackingIsLoggedUntilSessionEnds() {
        // No session is started here, yet the expected log opens with session start, parameter and
        // app_launch, so these come from application startup; an empty page name logs page_view
        // without activity_type, and nothing is logged after endSession.
        AnalyticsHelper.trackPageView("grid");
        AnalyticsHelper.trackPageView("");
        AnalyticsHelper.trackBannerAd();
        AnalyticsHelper.endSession();
        AnalyticsHelper.trackPageView("grid");
        AnalyticsHelper.trackBannerAd();
        AnalyticsHelper.endSession();
        String app = "com.mivorio.dev703525.app770281";
        String pkg = "package_name=" + app;
        assertEquals(Arrays.asList("session start: " + app, "session parameter " + pkg,
                "event app_launch {" + pkg + "}", "event page_view {activity_type=grid, " + pkg + "}",
                "event page_view {" + pkg + "}", "event banner_ad {" + pkg + "}", "session end"),
                ShadowLog.getLogsForTag("Analytics").stream().map(item -> item.msg).collect(Collectors.toList()));
    }

    /**
     * Test double: state is returned as the ad mode, and display answers isLoaded, canDisplay and
     * showAd alike; loadAd does nothing.
     */
    static class Interstitial extends InterstitialHelperBase {
        int state;
        boolean display;
        int runs;

        @Override protected int getAdState() { return state; }
        @Override protected boolean isLoaded() { return display; }
        @Override protected boolean canDisplay() { return display; }
        @Override protected void loadAd() {}
        @Override protected boolean showAd(Activity activity) { return display; }
    }

    /**
     * Sets the mode and display flag, runs showAdThen with an action counting its runs, and checks
     * that the call's result equals display.
     */
    private static Interstitial shown(int state, boolean display) {
        Interstitial helper = new Interstitial();
        helper.state = state;
        helper.display = display;
        assertEquals(display, helper.showAdThen(() -> helper.runs++));
        return helper;
    }

    @Test
    public void interstitialActionRunsOnceBeforeAfterInsteadOfOrWhenAdEnds() {
        // Run-before and run-after modes run the action once; run-on-finish runs it at once when
        // the ad cannot show.
        assertEquals(1, shown(InterstitialMode.RUN_BEFORE_SHOW, true).runs);
        assertEquals(1, shown(InterstitialMode.RUN_BEFORE_SHOW, false).runs);
        assertEquals(1, shown(InterstitialMode.RUN_AFTER_SHOW, true).runs);
        assertEquals(1, shown(InterstitialMode.RUN_ON_FINISH, false).runs);
        Interstitial onFinish = shown(InterstitialMode.RUN_ON_FINISH, true);
        // Under RUN_ON_FINISH a failure does not run the action, and two finish calls run it only
        // once.
        onFinish.onShowFailed();
        assertEquals(0, onFinish.runs);
        onFinish.onShowFinished();
        onFinish.onShowFinished();
        assertEquals(1, onFinish.runs);
        Interstitial onFailure = shown(InterstitialMode.RUN_ON_FINISH_OR_FAILURE, true);
        onFailure.onShowFailed();
        assertEquals(1, onFailure.runs);
    }

    @Test
    public void audioReceiverTakesPausedItemOnlyWhileResumePending() {
        AudioItem kept = new AudioItem();
        // These statics outlive a single test, so both are set before the receiver is tried.
        Interstitial.pausedAudioItem = kept;
        Interstitial.resumePending = false;
        Interstitial.AudioServiceReceiver receiver = new Interstitial.AudioServiceReceiver();
        // While resumePending is false the paused item stays as it was; once it is true, the item
        // is replaced and the flag cleared.
        receiver.onReceive(null, new Intent("").putExtra("", "Paused"));
        assertSame(kept, Interstitial.pausedAudioItem);
        Interstitial.resumePending = true;
        receiver.onReceive(null, new Intent("").putExtra("", "Paused"));
        assertNotSame(kept, Interstitial.pausedAudioItem);
        assertFalse(Interstitial.resumePending);
    }

    /**
     * The first three arguments are the L, a and b of one colour and the last three those of the
     * other.
     */
    private static double deltaE(double... labs) {
        return ColorUtils.deltaE2000(new double[] {labs[0], labs[1], labs[2]}, new double[] {labs[3], labs[4], labs[5]});
    }

    @Test
    public void colorUtilsMatchCiede2000PairsAndBrightness() {
        // Expected differences are given to four decimals, so the 5e-5 tolerance allows only
        // rounding.
        assertEquals(2.0425, deltaE(50, 2.6772, -79.7751, 50, 0, -82.7485), 5e-5);
        assertEquals(4.3065, deltaE(50, 2.5, 0, 50, 0, -2.5), 5e-5);
        assertEquals(27.1492, deltaE(50, 2.5, 0, 73, 25, -18), 5e-5);
        assertEquals(4.7461, deltaE(50, -0.001, 2.49, 50, 0.0011, -2.49), 5e-5);
        // The darkness threshold lies between grey 129, dark, and grey 130, not dark; pure green
        // counts as not dark.
        assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
        assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
        assertFalse(ColorUtils.isDark(Color.GREEN));
        // Each channel is scaled by 0.8: 200, 100, 50 become 160, 80, 40.
        assertEquals(Color.rgb(160, 80, 40), ColorUtils.darken(Color.rgb(200, 100, 50)));
        // 12 is 8 + 4, so the bit of value 8 is set; 7 is 4 + 2 + 1, so it is not.
        assertTrue(BitFlags.isBit8Set(12));
        assertFalse(BitFlags.isBit8Set(7));
    }
}
