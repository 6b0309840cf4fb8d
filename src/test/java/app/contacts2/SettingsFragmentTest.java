/*
 * Drives the settings tab (page 4) of MainActivity. Rows are found by their label text and
 * clicked, and their dialogs open in the static SettingsFragment.overlayLayout. Tests check stored
 * preferences through AppPreferences and the keypad's call row after a SIM change. They also check
 * that a dark-mode change recreates the activity, the intents started by link, mail and system
 * rows, when the SIM and privacy rows exist, and the ads counter that opening rows increases. The
 * consent requirement is set through a static field on ConsentInformation before the app starts.
 */
package app.contacts2;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;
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
        // One SIM by default, so the SIM row is absent unless a test adds a second SIM.
        TestPhone.sims("SIM A");
    }

    static View settingsView(MainActivity activity) {
        return TestPhone.fragment(activity, SettingsFragment.class).getView();
    }

    /** The row whose label is the given string. */
    static View row(MainActivity activity, int label) {
        // Returns null when no row has that label, which lets tests prove a row is absent.
        return TestPhone.row(settingsView(activity), activity.getString(label));
    }

    static void open(MainActivity activity, int label) {
        // Idling after the click lets the dialog appear or the intent start before the checks.
        row(activity, label).performClick();
        TestPhone.idle();
    }

    static int adsCount() {
        return AppPreferences.getInstance().getInt(R.string.pref_key__ads_count_value_key);
    }

    // --- job 6: SIM row ---

    @Test
    public void simDialogStoresTheChoiceAndTheKeypadFollowsIt() {
        // Two SIMs make the SIM row appear.
        TestPhone.sims("SIM A", "SIM B");
        MainActivity activity = TestPhone.launchOnTab(4);
        open(activity, R.string.sim_select);
        assertEquals(View.VISIBLE, SettingsFragment.overlayLayout.getVisibility());
        assertNotNull(findText(SettingsFragment.overlayLayout, activity.getString(R.string.ask_every_time)));
        // SIM B is the second SIM, so it is stored as choice 1.
        findText(SettingsFragment.overlayLayout, "SIM B").performClick();
        assertEquals(1, AppPreferences.getInstance().getInt(R.string.pref_sim_selected));
        // Clicking the overlay itself, outside its card, closes the dialog.
        SettingsFragment.overlayLayout.performClick();
        assertEquals(View.GONE, SettingsFragment.overlayLayout.getVisibility());
        // Straight to the keypad, the page next door.
        MainActivity.tabPager.setCurrentItem(3, false);
        TestPhone.idle();
        // The keypad's row of call buttons, under its four rows of keys.
        ViewGroup callRow = (ViewGroup) ((ViewGroup) ((ViewGroup) TestPhone.fragment(activity, DialpadFragment.class).getView()).getChildAt(0)).getChildAt(5);
        // The large call button is child 1 of the row, and its label child shows the SIM it dials,
        // here 2.
        TextView large = (TextView) ((ViewGroup) callRow.getChildAt(1)).getChildAt(1);
        assertEquals("2", large.getText().toString());
    }

    @Test
    public void oneSimAndNoConsentRequestHaveNoSimOrPrivacySettingsRow() {
        MainActivity activity = TestPhone.launchOnTab(4);
        // One SIM and no consent requirement mean neither row is built, while the wallpaper row
        // shows that the list itself is there.
        assertNull(row(activity, R.string.sim_select));
        assertNull(row(activity, R.string.privacy_setting));
        assertNotNull(row(activity, R.string.wallpaper));
    }

    // --- job 7: dark mode ---

    @Test
    public void darkModeSwitchStoresTheModeAndClosingTheDialogBringsTheTabsBackDark() {
        MainActivity activity = TestPhone.launchOnTab(4);
        open(activity, R.string.darkmode);
        SwitchCompat darkSwitch = TestPhone.find(SettingsFragment.overlayLayout, SwitchCompat.class);
        // Turning dark mode on stores both the mode and a changed flag.
        darkSwitch.performClick();
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode));
        assertTrue(AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed));
        assertNotNull(findText(SettingsFragment.overlayLayout, activity.getString(R.string.enabled)));
        // A tap outside the card closes it.
        SettingsFragment.overlayLayout.performClick();
        TestPhone.idle();
        // Closing the dialog after a change recreates the activity; the static activityInstance
        // then points to the new one, and the changed flag is cleared.
        MainActivity recreated = MainActivity.activityInstance;
        assertTrue(recreated != activity);
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed));
        // In dark mode the settings background is opaque black.
        assertEquals(0xFF000000, ((ColorDrawable) settingsView(recreated).getBackground()).getColor());
        // The lit tab is the page that shows again.
        TabLayout tabs = TestPhone.find(recreated.findViewById(R.id.tabBase), TabLayout.class);
        // themeColor and inactiveColor are hex strings without the leading #, so it is added
        // before parsing.
        assertEquals(Color.parseColor("#" + recreated.themeColor), ((TextView) ((ViewGroup) tabs.getTabAt(4).getCustomView()).getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#" + recreated.inactiveColor), ((TextView) ((ViewGroup) tabs.getTabAt(1).getCustomView()).getChildAt(1)).getCurrentTextColor());
        // The recreated activity's keypad page must be dark as well.
        MainActivity.tabPager.setCurrentItem(3);
        TestPhone.idle();
        assertEquals(0xFF000000, ((ColorDrawable) TestPhone.fragment(recreated, DialpadFragment.class).getView().getBackground()).getColor());
    }

    @Test
    public void closingTheDialogWithoutAChangeKeepsTheScreen() {
        MainActivity activity = TestPhone.launchOnTab(4);
        open(activity, R.string.darkmode);
        SettingsFragment.overlayLayout.performClick();
        TestPhone.idle();
        // Without a change, the same activity stays.
        assertTrue(MainActivity.activityInstance == activity);
        assertEquals(View.GONE, SettingsFragment.overlayLayout.getVisibility());
    }

    // --- job 8: blocked numbers, feedback, links, privacy settings, rate us ---

    @Test
    public void blockedNumbersRowOpensTheSystemScreen() {
        MainActivity activity = TestPhone.launchOnTab(4);
        // The phone's own blocked-numbers screen.
        shadowOf(activity.getSystemService(TelecomManager.class)).setManageBlockNumbersIntent(new Intent("android.telecom.action.MANAGE_BLOCKED_NUMBERS"));
        open(activity, R.string.blocked_numbers);
        // The row must start the intent that the shadow TelecomManager was given.
        assertEquals("android.telecom.action.MANAGE_BLOCKED_NUMBERS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackSendsAMailWithTheDeviceDetails() {
        MainActivity activity = TestPhone.launchOnTab(4);
        open(activity, R.string.feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getData().toString();
        // The subject is the feedback label, a colon and the app name; the body carries the
        // manufacturer, model and SDK level.
        assertTrue(uri.startsWith("mailto:?subject=" + activity.getString(R.string.feedback) + ": " + activity.getString(R.string.app_name)));
        assertTrue(uri.contains("Phone: " + Build.MANUFACTURER + ", " + Build.MODEL));
        assertTrue(uri.contains("System Version : " + Build.VERSION.SDK_INT));
        // The hidden address stays as written.
        assertTrue(uri.endsWith("&to=t0pEC5ktnxompMcVIEfcLcbqW+Cu41hL7y2HePubeq/G5wuCuJFRyZMjOhaC9OplpevbqAAaNsgq3jvKIMyIwi+5SumRqqDjAzfz8wOjrymx0xCBqL+PyZ7QutlmxlX9ZfsYwzphfj7ydrYIvZt5+mjkRCXXadIDREaPbBZGpwQ="));
    }

    @Test
    public void privacyPolicyAndTermsOpenTheirLinksAsWritten() {
        MainActivity activity = TestPhone.launchOnTab(4);
        open(activity, R.string.privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy link is compared as the full data string of a VIEW intent.
        assertEquals("ZY4TTnFidxNRNetQVeyg9jq+6eF/fJs75wRn99gaAqPjML5rG13LdDm13OekEEwrSRs2R52nvfjlki4BRsgj60mgI5Oug9a5O/FPiAsSbrgDT64TbEg6rh0ES06l818GvtEFhJnNAePgqnn+rZCGKqxnRzqmZ/Q5BlAKwgLywWA=", privacy.getDataString());
        open(activity, R.string.terms_and_conditions);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms link is checked the same way.
        assertEquals("YzGCrKtpri1m0NoU7a+KpuVoVqJ2Q5Tt5bZllAYGv2Rj/9CI8xYAfFZhpsDtomHGfaCPzEpRId9iGW5W8EBPl4vCFI5d66UiXF4oxMJ9PIf3NAoPQERYaWsg8OQNQ6mrLzf9dq+qI1zQ9xKmJtzeiJ568dAhRyJyHG3ARPrYIXo=", terms.getDataString());
    }

    @Test
    public void privacySettingsRowShowsWhenConsentSaidItIsRequired() {
        TestPhone.setUpPhone();
        // The status is set before the app starts, so the consent check reads REQUIRED.
        ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        MainActivity activity = TestPhone.startFromLauncher();
        // The settings page is built afresh after a visit to Favourites.
        MainActivity.tabPager.setCurrentItem(0, false);
        TestPhone.idle();
        // Back on page 4, the rebuilt settings page reads the REQUIRED status and adds the privacy
        // row.
        MainActivity.tabPager.setCurrentItem(4, false);
        TestPhone.idle();
        assertNotNull(row(activity, R.string.privacy_setting));
    }

    @Test
    public void openingRowsCountsTowardTheInterstitial() {
        TestPhone.sims("SIM A", "SIM B");
        MainActivity activity = TestPhone.launchOnTab(4);
        // The blocked-numbers intent is supplied so that row can open during the count.
        shadowOf(activity.getSystemService(TelecomManager.class)).setManageBlockNumbersIntent(new Intent("android.telecom.action.MANAGE_BLOCKED_NUMBERS"));
        // The count is measured as a difference from its starting value, so earlier increments do
        // not matter.
        int before = adsCount();
        open(activity, R.string.sim_select);
        open(activity, R.string.darkmode);
        open(activity, R.string.blocked_numbers);
        open(activity, R.string.rateUs);
        // Four rows opened, each adding one, gives before + 4.
        assertEquals(before + 4, adsCount());
    }
}
