/*
 * Drives MainActivity's ad flow on a Robolectric phone that TestPhone.setUpPhone prepares before
 * each test. Starting from the launcher runs consent and then loads an interstitial whose
 * full-screen callback is an AdStateCallback. The tests read and write the shared AppPreferences
 * counter under pref_key__ads_count_value_key to control when the ad shows. The status put in
 * ConsentInformation's static field before the start decides whether the privacy-setting
 * preference is stored as true.
 */
package com.lw.iosdialer.callscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callui.AppPreferences;

/** Consent and interstitial ads on the main screen (through the SDK stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    @Before
    public void setUp() {
        TestPhone.setUpPhone();
    }

    @Test
    public void theStartRequestsConsentThenInitialisesAdsOnceAndLoadsAnInterstitial() {
        MainActivity activity = TestPhone.startFromLauncher();
        // adsLoadRequested is a flag read through get(); with the default consent status,
        // pref_key__can_show_privacy_setting stays false.
        assertTrue(activity.adsLoadRequested.get());
        assertNotNull(activity.interstitialAd);
        assertTrue(activity.interstitialAd.fullScreenContentCallback instanceof AdStateCallback);
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_key__can_show_privacy_setting));

        // A second call does nothing: no new load.
        activity.interstitialAd = null;
        // Clearing the field first makes any new load visible: if loadAds loaded again, idling
        // would fill interstitialAd, so its staying null shows the guard still holds after the
        // first start.
        activity.loadAds();
        TestPhone.idle();
        assertNull(activity.interstitialAd);
    }

    @Test
    public void theFifthOpeningShowsTheInterstitialAndTheDismissedAdLoadsTheNext() {
        MainActivity activity = TestPhone.startFromLauncher();
        // As after the last shown ad.
        AppPreferences.getInstance().setInt(R.string.pref_key__ads_count_value_key, 1);
        InterstitialAd first = activity.interstitialAd;
        for (int i = 0; i < 4; i++) {
            activity.onDetailsOpened();
        }
        assertSame(first, activity.interstitialAd);
        assertEquals(5, AppPreferences.getInstance().getInt(R.string.pref_key__ads_count_value_key));

        activity.onSettingsItemOpened();
        assertEquals(1, AppPreferences.getInstance().getInt(R.string.pref_key__ads_count_value_key));
        // Shown, then dismissed: the next one is loading.
        assertNull(activity.interstitialAd);
        TestPhone.idle();
        assertNotNull(activity.interstitialAd);
        assertNotSame(first, activity.interstitialAd);
    }

    @Test
    public void consentThatRequiresPrivacyOptionsStoresThePrivacySetting() {
        // Set before the start so the consent flow reads REQUIRED and stores true under
        // pref_key__can_show_privacy_setting.
        ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        TestPhone.startFromLauncher();
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_key__can_show_privacy_setting));
    }
}
