package app.contacts2;

import static app.contacts2.DialpadFragmentTest.callRow;
import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static app.contacts2.DialpadFragmentTest.idle;
import static app.contacts2.DialpadFragmentTest.sims;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callui.AppPreferences;
import com.google.android.ump.ConsentInformation;

/** The settings tab, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
        sims("SIM A");
    }

    static MainActivity openSettings() {
        MainActivity activity = TestPhone.launch();
        MainActivity.tabPager.setCurrentItem(4);
        idle();
        return activity;
    }

    static View settingsView(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) return f.getView();
        }
        throw new AssertionError("no settings");
    }

    /** The row whose label is the given string. */
    static View row(MainActivity activity, int label) {
        TextView text = findText(settingsView(activity), activity.getString(label));
        return text == null ? null : (View) text.getParent().getParent();
    }

    static void open(MainActivity activity, int label) {
        row(activity, label).performClick();
        idle();
    }

    static int adsCount() {
        return AppPreferences.getInstance().getInt(R.string.pref_key__ads_count_value_key);
    }

    // --- job 6: SIM row ---

    @Test
    public void simDialogStoresTheChoiceAndTheKeypadFollowsIt() {
        sims("SIM A", "SIM B");
        MainActivity activity = openSettings();
        open(activity, R.string.sim_select);
        assertEquals(View.VISIBLE, SettingsFragment.overlayLayout.getVisibility());
        assertNotNull(findText(SettingsFragment.overlayLayout, activity.getString(R.string.ask_every_time)));
        findText(SettingsFragment.overlayLayout, "SIM B").performClick();
        assertEquals(1, AppPreferences.getInstance().getInt(R.string.pref_sim_selected));
        SettingsFragment.overlayLayout.performClick();
        assertEquals(View.GONE, SettingsFragment.overlayLayout.getVisibility());
        // Straight to the keypad, the page next door.
        MainActivity.tabPager.setCurrentItem(3, false);
        idle();
        TextView large = (TextView) ((ViewGroup) callRow(activity).getChildAt(1)).getChildAt(1);
        assertEquals("2", large.getText().toString());
    }

    @Test
    public void oneSimAndNoConsentRequestHaveNoSimOrPrivacySettingsRow() {
        MainActivity activity = openSettings();
        assertNull(row(activity, R.string.sim_select));
        assertNull(row(activity, R.string.privacy_setting));
        assertNotNull(row(activity, R.string.wallpaper));
    }

    // --- job 7: dark mode ---

    @Test
    public void darkModeSwitchStoresTheModeAndClosingTheDialogBringsTheTabsBackDark() {
        MainActivity activity = openSettings();
        open(activity, R.string.darkmode);
        SwitchCompat darkSwitch = findSwitch(SettingsFragment.overlayLayout);
        darkSwitch.performClick();
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode));
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed));
        assertNotNull(findText(SettingsFragment.overlayLayout, activity.getString(R.string.enabled)));
        // A tap outside the card closes it.
        SettingsFragment.overlayLayout.performClick();
        idle();
        MainActivity recreated = MainActivity.activityInstance;
        assertTrue(recreated != activity);
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed));
        assertEquals(0xFF000000, ((ColorDrawable) settingsView(recreated).getBackground()).getColor());
        MainActivity.tabPager.setCurrentItem(3);
        idle();
        assertEquals(0xFF000000, ((ColorDrawable) DialpadFragmentTest.keypadView(recreated).getBackground()).getColor());
    }

    @Test
    public void backAfterADarkModeChangeRecreatesTheScreenOnce() {
        MainActivity activity = openSettings();
        open(activity, R.string.darkmode);
        findSwitch(SettingsFragment.overlayLayout).performClick();
        activity.onBackPressed();
        idle();
        assertTrue(MainActivity.activityInstance != activity);
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed));
    }

    @Test
    public void closingTheDialogWithoutAChangeKeepsTheScreen() {
        MainActivity activity = openSettings();
        open(activity, R.string.darkmode);
        SettingsFragment.overlayLayout.performClick();
        idle();
        assertTrue(MainActivity.activityInstance == activity);
        assertEquals(View.GONE, SettingsFragment.overlayLayout.getVisibility());
    }

    static SwitchCompat findSwitch(View view) {
        if (view instanceof SwitchCompat) return (SwitchCompat) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwitchCompat found = findSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // --- job 8: blocked numbers, feedback, links, privacy settings, rate us ---

    @Test
    public void blockedNumbersRowOpensTheSystemScreen() {
        MainActivity activity = openSettings();
        // The phone's own blocked-numbers screen.
        DialpadFragmentTest.telecom().setManageBlockNumbersIntent(new Intent("android.telecom.action.MANAGE_BLOCKED_NUMBERS"));
        open(activity, R.string.blocked_numbers);
        assertEquals("android.telecom.action.MANAGE_BLOCKED_NUMBERS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackSendsAMailWithTheDeviceDetails() {
        MainActivity activity = openSettings();
        open(activity, R.string.feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getData().toString();
        assertTrue(uri.startsWith("mailto:?subject=" + activity.getString(R.string.feedback) + ": " + activity.getString(R.string.app_name)));
        assertTrue(uri.contains("Phone: " + Build.MANUFACTURER + ", " + Build.MODEL));
        assertTrue(uri.contains("System Version : " + Build.VERSION.SDK_INT));
        // The hidden address stays as written.
        assertTrue(uri.endsWith("&to=t0pEC5ktnxompMcVIEfcLcbqW+Cu41hL7y2HePubeq/G5wuCuJFRyZMjOhaC9OplpevbqAAaNsgq3jvKIMyIwi+5SumRqqDjAzfz8wOjrymx0xCBqL+PyZ7QutlmxlX9ZfsYwzphfj7ydrYIvZt5+mjkRCXXadIDREaPbBZGpwQ="));
    }

    @Test
    public void privacyPolicyAndTermsOpenTheirLinksAsWritten() {
        MainActivity activity = openSettings();
        open(activity, R.string.privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("ZY4TTnFidxNRNetQVeyg9jq+6eF/fJs75wRn99gaAqPjML5rG13LdDm13OekEEwrSRs2R52nvfjlki4BRsgj60mgI5Oug9a5O/FPiAsSbrgDT64TbEg6rh0ES06l818GvtEFhJnNAePgqnn+rZCGKqxnRzqmZ/Q5BlAKwgLywWA=", privacy.getDataString());
        open(activity, R.string.terms_and_conditions);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("YzGCrKtpri1m0NoU7a+KpuVoVqJ2Q5Tt5bZllAYGv2Rj/9CI8xYAfFZhpsDtomHGfaCPzEpRId9iGW5W8EBPl4vCFI5d66UiXF4oxMJ9PIf3NAoPQERYaWsg8OQNQ6mrLzf9dq+qI1zQ9xKmJtzeiJ568dAhRyJyHG3ARPrYIXo=", terms.getDataString());
    }

    @Test
    public void privacySettingsRowOpensTheFormWhenConsentSaidItIsRequired() {
        TestPhone.fresh();
        ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        TestPhone.grantAll();
        TestPhone.setUpDone();
        MainActivity activity = TestPhone.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_key__can_show_privacy_setting));
        // The settings page is built afresh after a visit to Favourites.
        MainActivity.tabPager.setCurrentItem(0, false);
        idle();
        MainActivity.tabPager.setCurrentItem(4, false);
        idle();
        // The stand-in form closes at once; the settings screen stays.
        open(activity, R.string.privacy_setting);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(row(activity, R.string.privacy_setting));
    }

    @Test
    public void rateUsShowsTheRatingCard() {
        MainActivity activity = openSettings();
        open(activity, R.string.rateUs);
        assertEquals(View.VISIBLE, SettingsFragment.overlayLayout.getVisibility());
        assertNotNull(findText(SettingsFragment.overlayLayout, activity.getString(R.string.rateUs)));
    }

    @Test
    public void openingRowsCountsTowardTheInterstitial() {
        sims("SIM A", "SIM B");
        MainActivity activity = openSettings();
        DialpadFragmentTest.telecom().setManageBlockNumbersIntent(new Intent("android.telecom.action.MANAGE_BLOCKED_NUMBERS"));
        int before = adsCount();
        open(activity, R.string.sim_select);
        open(activity, R.string.darkmode);
        open(activity, R.string.blocked_numbers);
        open(activity, R.string.rateUs);
        assertEquals(before + 4, adsCount());
    }
}
