/*
 * Base for interstitial ad helpers that ties a follow-up action to ad display: showAdThen stores a
 * Runnable and, depending on the mode from getAdState, runs it before showing, right after the
 * display check, or from the onShowFinished and onShowFailed callbacks a subclass calls. Every
 * path that runs the action also refreshes the banners. Static fields shared by all helpers let
 * AudioServiceReceiver remember a paused audio item while a resume is pending.
 */
package com.mivorio.dev703525.app770281;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static AudioItem pausedAudioItem;
    static boolean resumePending = false;

    private Runnable pendingAction;

    protected abstract int getAdState();

    protected abstract boolean isLoaded();

    protected abstract boolean canDisplay();

    boolean adsEnabled = true;

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    protected void onAdClosed() {
    }

    /**
     * Clears the action before running it, so it runs at most once even if several callbacks fire,
     * and an action that it sets while running stays pending.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * The return value is canDisplay's answer. When it is false the action runs here in any mode,
     * and in RUN_AFTER_SHOW mode it runs here even when an ad can be shown; otherwise it waits for
     * a callback.
     */
    public final boolean showAdThen(Runnable runnable) {
        // Replaces any earlier action that has not run yet.
        pendingAction = runnable;
        if (getAdState() == InterstitialMode.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBannerHelper.refreshBanners();
        }
        boolean result = canDisplay();
        if (!result || getAdState() == InterstitialMode.RUN_AFTER_SHOW) {
            runPendingAction();
            AdBannerHelper.refreshBanners();
        }
        return result;
    }

    protected final void onShowFailed() {
        // Failure runs the action only in RUN_ON_FINISH_OR_FAILURE mode; the banners are refreshed
        // in every mode.
        if (getAdState() == InterstitialMode.RUN_ON_FINISH_OR_FAILURE) {
            runPendingAction();
        }
        AdBannerHelper.refreshBanners();
    }


    protected final void onShowFinished() {
        // Both finish modes run the action here; runPendingAction does nothing if it already ran.
        if (getAdState() == InterstitialMode.RUN_ON_FINISH || getAdState() == InterstitialMode.RUN_ON_FINISH_OR_FAILURE) {
            runPendingAction();
        }
        AdBannerHelper.refreshBanners();
    }


    // Remembers the paused audio item while a resume is pending
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String value = intent.getStringExtra("");
                PlaybackStates.PlaybackState playbackState = PlaybackStates.PlaybackState.valueOf(value);
                switch (playbackState) {
                    case Paused:
                        // Takes the item only when a resume was requested, then clears the request
                        // so later pauses do not overwrite it.
                        if (resumePending) {
                            pausedAudioItem = intent.getParcelableExtra("");
                            resumePending = false;
                        }
                        break;
                }
            }
        }
    }


}
