/*
 * Reacts to the interstitial's full-screen events. A dismissal asks the host to load a fresh ad. A
 * failed or successful show sets the host's interstitialAd to null, so the ad that was just used
 * is not shown again.
 */
package com.lw.iosdialer.callscreen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import android.util.Log;

/**
 * Receives the interstitial ad's lifecycle events and writes the outcome back onto the main
 * activity, its host.
 */
public final class AdStateCallback extends FullScreenContentCallback {
    public final MainActivity host;

    public AdStateCallback(MainActivity host) {
        this.host = host;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("Checkads", "The ad was dismissed.");
        host.loadInterstitialAd();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("Checkads", "The ad failed to show.");
        host.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // The field is cleared as soon as the ad appears, well before it is dismissed.
        host.interstitialAd = null;
        Log.d("Checkads", "The ad was shown.");
    }
}
