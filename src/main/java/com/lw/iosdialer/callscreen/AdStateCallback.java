package com.lw.iosdialer.callscreen;

import j2.k_2;

import logging.AppLog;

/**
 * Receives the interstitial ad's lifecycle events and writes the outcome back onto the main
 * activity held by the host.
 */
public final class AdStateCallback extends k_2 {
    public final MainActivityAdHost host;

    public AdStateCallback(MainActivityAdHost host) {
        this.host = host;
    }

    @Override
    public final void a() {
        AppLog.debug("Checkads", "The ad was dismissed.");
        // After dismissal a fresh ad is loaded so the next show has one ready.
        host.mainActivity.reloadAd();
    }

    @Override
    public final void b() {
        AppLog.debug("Checkads", "The ad failed to show.");
        // Clearing the reference means a failed ad is never shown again.
        host.mainActivity.interstitialAd = null;
    }

    @Override
    public final void c() {
        // A shown ad is dropped at once so the same instance is not shown twice.
        host.mainActivity.interstitialAd = null;
        AppLog.debug("Checkads", "The ad was shown.");
    }
}
