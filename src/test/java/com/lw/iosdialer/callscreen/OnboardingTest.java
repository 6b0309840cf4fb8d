/*
 * Drives the main activity through Robolectric to check the launcher overlay's three states: the
 * first-run terms page, the setup page for the dialer role, runtime permissions and drawing over
 * apps, and the rating card shown to users who have finished setup. Each test starts from a fresh
 * phone built in setUp, so static overlay fields and preferences from one test cannot affect the
 * next. Some tests write preferences directly before calling startFromLauncher, because the
 * activity reads them when it starts. Clicks go to views found by their shown text, and started
 * intents are read back from the activity's shadow in launch order.
 */
package com.lw.iosdialer.callscreen;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.callui.AppPreferences;
import app.contacts2.SettingsFragment;
import overlay.OverlayHolder;

/** The main overlay: first-run terms, the setup page and the rating card. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Application of the fresh phone, used to turn string resources into preference keys and
     * visible labels.
     */
    Application app;

    @Before
    public void setUp() {
        // fresh() clears the app's static singletons and overlay fields; without it a view or
        // preference left by an earlier test could satisfy these assertions.
        app = TestPhone.fresh();
    }

    /**
     * Marks the terms as already accepted by writing false to the terms-open flag, so the next
     * start skips to the setup page; commit makes the write land before the activity reads it.
     */
    void termsAccepted() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_is_term_condition_dialog_open), false).commit();
    }

    /**
     * Writes an int preference under the key named by a string resource, used to seed the launch
     * counter before a start.
     */
    void setInt(int key, int value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(key), value).commit();
    }

    /** The setup row whose title is the given string (title > text column > row). */
    View row(int title) {
        // Returns null when no shown text matches, so a caller's performClick would then throw a
        // NullPointerException.
        return TestPhone.row(OverlayHolder.launcherDialogLayout, app.getString(title));
    }

    @Test
    public void firstStartShowsTheTermsWhoseLinksOpenTheBrowserAndContinueShowsSetup() {
        // No terms flag is written, so this first start shows the terms page.
        MainActivity activity = TestPhone.startFromLauncher();
        ViewGroup overlay = OverlayHolder.launcherDialogLayout;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Terms come first, although nothing is granted yet.
        assertNull(findText(overlay, app.getString(R.string.default_phone_app)));

        // The terms link is matched with a leading space, because findText compares the whole
        // shown text.
        findText(overlay, " " + app.getString(R.string.terms_and_conditions)).performClick();
        // getNextStartedActivity hands back started intents in order, so reading right after each
        // click pairs the intent with that click.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The hidden links stay as written.
        assertEquals("YzGCrKtpri1m0NoU7a+KpuVoVqJ2Q5Tt5bZllAYGv2Rj/9CI8xYAfFZhpsDtomHGfaCPzEpRId9iGW5W8EBPl4vCFI5d66UiXF4oxMJ9PIf3NAoPQERYaWsg8OQNQ6mrLzf9dq+qI1zQ9xKmJtzeiJ568dAhRyJyHG3ARPrYIXo=", terms.getDataString());
        // The privacy link is checked the same way, comparing the intent's data with its own
        // expected string.
        findText(overlay, app.getString(R.string.privacy_policy)).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("ZY4TTnFidxNRNetQVeyg9jq+6eF/fJs75wRn99gaAqPjML5rG13LdDm13OekEEwrSRs2R52nvfjlki4BRsgj60mgI5Oug9a5O/FPiAsSbrgDT64TbEg6rh0ES06l818GvtEFhJnNAePgqnn+rZCGKqxnRzqmZ/Q5BlAKwgLywWA=", privacy.getDataString());

        findText(overlay, app.getString(R.string.continuee)).performClick();
        // Continue writes false to the terms-open flag and replaces the overlay content with the
        // setup page, so the Continue label disappears.
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_is_term_condition_dialog_open));
        assertNotNull(findText(overlay, app.getString(R.string.default_phone_app)));
        assertNull(findText(overlay, app.getString(R.string.continuee)));
        // While the overlay is up, the pager stays on tab 3.
        assertEquals(3, MainActivity.tabPager.getCurrentItem());
    }

    @Test
    public void setupRowsAskForTheDialerRoleThePermissionsAndDrawingOverApps() {
        termsAccepted();
        // With the terms already accepted, this first start opens straight on the setup page.
        MainActivity activity = TestPhone.startFromLauncher();
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());
        assertEquals(3, MainActivity.tabPager.getCurrentItem());

        row(R.string.default_phone_app).performClick();
        // The dialer row requests the role through RoleManager rather than opening a settings
        // screen.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(activity).getNextStartedActivity().getAction());
        row(R.string.permission).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The permission row opens this app's own details page in system settings, addressed by a
        // package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Drawing over apps is asked for once the app is the phone app.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        row(R.string.draw_overlay).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void setupRowsShowACheckForWhatIsGranted() {
        termsAccepted();
        TestPhone.grantAll();
        // grantAll also allows drawing over apps, so that is switched off again to leave exactly
        // one row ungranted.
        ShadowSettings.setCanDrawOverlays(false);
        TestPhone.startFromLauncher();
        ViewGroup dialerRow = (ViewGroup) row(R.string.default_phone_app);
        // In each row child 1 shows for a granted item and child 2 for an ungranted one; the
        // dialer role is granted here.
        assertEquals(View.VISIBLE, dialerRow.getChildAt(1).getVisibility());
        assertEquals(View.GONE, dialerRow.getChildAt(2).getVisibility());
        // With the four permissions granted their row is left out.
        assertNull(findText(OverlayHolder.launcherDialogLayout, app.getString(R.string.permission)));
        ViewGroup overlayRow = (ViewGroup) row(R.string.draw_overlay);
        // The overlay row shows the reverse, because drawing over apps was refused.
        assertEquals(View.GONE, overlayRow.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, overlayRow.getChildAt(2).getVisibility());
    }

    @Test
    public void nextWithEverythingGrantedClosesSetupAndTheAppThenStartsOnRecents() {
        termsAccepted();
        TestPhone.grantAll();
        TestPhone.startFromLauncher();
        // Everything is granted, but setup was never finished.
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());
        // Next is what closes setup; granting everything alone left the overlay up.
        findText(OverlayHolder.launcherDialogLayout, app.getString(R.string.next)).performClick();
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
        // Once setup is done, the pager moves to tab 1.
        assertEquals(1, MainActivity.tabPager.getCurrentItem());
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_is_config_done));

        // A second start sees the stored done flag, so the overlay stays hidden and the pager
        // stays on tab 1.
        TestPhone.startFromLauncher();
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
        assertEquals(1, MainActivity.tabPager.getCurrentItem());
    }

    @Test
    public void nextWithSomethingMissingSaysWhatToGrantAndStays() {
        termsAccepted();
        // Nothing is granted on a fresh phone, so Next must refuse.
        TestPhone.startFromLauncher();
        findText(OverlayHolder.launcherDialogLayout, app.getString(R.string.next)).performClick();
        // The refusal is a toast with the please_give text, and the done flag remains false.
        assertEquals(app.getString(R.string.please_give), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_is_config_done));
    }

    @Test
    public void backGoesToTheSystemWhileTheTermsOrTheSetupPageShow() {
        // No terms flag is written, so this start shows the terms page.
        MainActivity terms = TestPhone.startFromLauncher();
        terms.onBackPressed();
        // Back finishes the activity instead of closing the overlay, which stays visible.
        assertTrue(terms.isFinishing());
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());

        termsAccepted();
        // After the terms are accepted this start shows the setup page, and back behaves the same
        // way.
        MainActivity setup = TestPhone.startFromLauncher();
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());
    }

    @Test
    public void ratingCardShowsASetUpUserAtTheLaunchTargetAndRateOpensTheStore() {
        // setUpPhone grants everything and marks setup done, so starts count toward the rating
        // card.
        TestPhone.setUpPhone();
        // Each start of a set-up app counts one launch; the target is 8.
        setInt(R.string.pref_app_rater_running_index, 7);
        TestPhone.startFromLauncher();
        // This start raised the counter from 7 to 8 but did not yet show the card.
        assertEquals(8, AppPreferences.getInstance().getInt(R.string.pref_app_rater_running_index));
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());

        // The next start, with the counter already at 8, shows the card, and the target then reads
        // 20.
        MainActivity activity = TestPhone.startFromLauncher();
        ViewGroup overlay = OverlayHolder.launcherDialogLayout;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(20, AppPreferences.getInstance().getInt(R.string.pref_app_rater_target_index));
        findText(overlay, app.getString(R.string.rate_now)).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens this package's store page through a market: URI, records that rating is done
        // and hides the card.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_is_rating_done));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void noOnTheRatingCardAsksAgainAfterFortyLaunches() {
        TestPhone.setUpPhone();
        // With the counter seeded at 8, the first start already shows the card.
        setInt(R.string.pref_app_rater_running_index, 8);
        TestPhone.startFromLauncher();
        findText(OverlayHolder.launcherDialogLayout, app.getString(R.string.no)).performClick();
        // No raises the target to 40, resets the counter to 0 and leaves the rating-done flag
        // false, so the card can return later.
        assertEquals(40, AppPreferences.getInstance().getInt(R.string.pref_app_rater_target_index));
        assertEquals(0, AppPreferences.getInstance().getInt(R.string.pref_app_rater_running_index));
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_is_rating_done));
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
    }

    @Test
    public void backClosesTheRatingCard() {
        TestPhone.setUpPhone();
        setInt(R.string.pref_app_rater_running_index, 8);
        MainActivity activity = TestPhone.startFromLauncher();
        assertNotNull(findText(OverlayHolder.launcherDialogLayout, app.getString(R.string.rate_now)));
        // Unlike on the terms and setup pages, back here only hides the card and the activity
        // keeps running.
        activity.onBackPressed();
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startsWhileTheTermsAreOpenNeitherCountNorShowTheRatingCard() {
        // No terms flag is written, so both starts show the terms page even though a counter of 8
        // would otherwise bring up the card.
        setInt(R.string.pref_app_rater_running_index, 8);
        TestPhone.startFromLauncher();
        TestPhone.startFromLauncher();
        assertNotNull(findText(OverlayHolder.launcherDialogLayout, app.getString(R.string.continuee)));
        assertNull(findText(OverlayHolder.launcherDialogLayout, app.getString(R.string.rate_now)));
        // The counter is still 8, so starts made while the terms are open are not counted.
        assertEquals(8, AppPreferences.getInstance().getInt(R.string.pref_app_rater_running_index));
    }

    @Test
    public void laterOnTheRatingCardFromSettingsAsksAgainAfterTwentyLaunches() {
        // Tab 4 holds the settings fragment, whose rate row opens the rating card in that
        // fragment's own overlay layout.
        MainActivity activity = TestPhone.launchOnTab(4);
        TestPhone.row(TestPhone.fragment(activity, SettingsFragment.class).getView(), app.getString(R.string.rateUs)).performClick();
        // Later sets the target to 20 and resets the counter to 0 before hiding the settings
        // overlay.
        findText(SettingsFragment.overlayLayout, app.getString(R.string.later)).performClick();
        assertEquals(20, AppPreferences.getInstance().getInt(R.string.pref_app_rater_target_index));
        assertEquals(0, AppPreferences.getInstance().getInt(R.string.pref_app_rater_running_index));
        assertEquals(View.GONE, SettingsFragment.overlayLayout.getVisibility());
    }
}
