/*
 * Checks MainActivity's five-tab pager, tel: intents, Back handling and colours. PAGES maps each
 * pager position to its fragment class, so page() finds a tab's view by class through
 * TestPhone.fragment. Tests switch tabs by clicking TabLayout tabs or by setting the static
 * MainActivity.tabPager directly, and read shared static state such as OverlayHolder,
 * SettingsFragment.overlayLayout, ContactsFragment.searchField, DialpadFragment.numberField and
 * MainActivity.activityInstance.
 */
package com.lw.iosdialer.callscreen;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callui.AppPreferences;
import app.contacts2.ContactsFragment;
import app.contacts2.DialpadFragment;
import app.contacts2.FavoriteFragment;
import app.contacts2.RecentsFragment;
import app.contacts2.SettingsFragment;
import overlay.OverlayHolder;

/** The main screen: its five tabs, tel: intents, Back and the palette. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Application app;

    @Before
    public void setUp() {
        app = TestPhone.setUpPhone();
    }

    /**
     * The order matches tab positions 0 to 4: favourites, recents, contacts, dialpad, settings,
     * the same order the label test checks.
     */
    static final Class<?>[] PAGES = {FavoriteFragment.class, RecentsFragment.class, ContactsFragment.class, DialpadFragment.class, SettingsFragment.class};

    /** The view of the pager's page at position. */
    @SuppressWarnings("unchecked")
    static View page(MainActivity activity, int position) {
        // The unchecked cast holds because every entry in PAGES is a Fragment subclass.
        return TestPhone.fragment(activity, (Class<? extends Fragment>) PAGES[position]).getView();
    }

    @Test
    public void eachOfTheFiveTabsShowsItsOwnContent() {
        TestPhone.addContact("Anna Berg", "555 0101", true);
        TestPhone.addContact("Bob Carter", "555 0102", false);
        TestPhone.addContact("Cleo Dunn", "555 0103", false);
        TestPhone.addCall("555 0101", null, TestPhone.NOW - 5 * 60_000, CallLog.Calls.INCOMING_TYPE, null);
        TestPhone.addCall("555 0199", null, TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, null);
        MainActivity activity = TestPhone.startFromLauncher();
        TabLayout tabs = TestPhone.find(activity.findViewById(R.id.tabBase), TabLayout.class);
        assertEquals(5, tabs.getTabCount());
        // content[i] lists texts that must appear on tab i: only the starred Anna Berg on
        // favourites, both called numbers on recents, all three contacts, the twelve dialpad keys,
        // and three settings rows.
        String[][] content = {
                {"Anna Berg"},
                {"555 0101", "555 0199"},
                {"Anna Berg", "Bob Carter", "Cleo Dunn"},
                {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"},
                {app.getString(R.string.wallpaper), app.getString(R.string.darkmode), app.getString(R.string.blocked_numbers)}};
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).view.performClick();
            TestPhone.idle();
            assertEquals(i, MainActivity.tabPager.getCurrentItem());
            for (String text : content[i]) {
                int position = i;
                // position copies i into an effectively final local so the lambda can use it while
                // waiting for the page to load.
                TestPhone.waitFor(() -> findText(page(activity, position), text) != null);
            }
            // Favourites holds the starred contact only.
            if (i == 0) assertNull(findText(page(activity, 0), "Bob Carter"));
        }
    }

    @Test
    public void theSelectedTabTakesTheThemeColourAndTheOthersTheInactiveOne() {
        MainActivity activity = TestPhone.openTab(2);
        TabLayout tabs = TestPhone.find(activity.findViewById(R.id.tabBase), TabLayout.class);
        int[] labels = {R.string.favorite, R.string.call_log, R.string.contacts, R.string.dialer, R.string.settings};
        for (int i = 0; i < 5; i++) {
            ViewGroup tab = (ViewGroup) tabs.getTabAt(i).getCustomView();
            assertEquals(app.getString(labels[i]), ((TextView) tab.getChildAt(1)).getText().toString());
            // themeColor and inactiveColor are hex strings without "#", so one is prefixed before
            // parsing; only tab 2, the one opened, takes themeColor.
            int colour = Color.parseColor("#" + (i == 2 ? activity.themeColor : activity.inactiveColor));
            // The icon in child 0 is tinted with a SRC_ATOP filter, and the label in child 1 takes
            // the same colour.
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), ((ImageView) tab.getChildAt(0)).getColorFilter());
            assertEquals(colour, ((TextView) tab.getChildAt(1)).getCurrentTextColor());
        }
    }

    @Test
    public void leavingTheContactsTabHidesItsKeyboard() {
        MainActivity activity = TestPhone.openTab(2);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        ContactsFragment.searchField.requestFocus();
        keyboard.showSoftInput(ContactsFragment.searchField, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Moving from the contacts tab to tab 0 must hide the soft input shown above.
        MainActivity.tabPager.setCurrentItem(0);
        TestPhone.idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void telDialAndViewIntentsOpenTheKeypadWithTheDecodedNumber() {
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_VIEW}) {
            // The static pending number is cleared so each start only sees the number from its own
            // intent.
            OverlayHolder.pendingDialNumber = null;
            TestPhone.start(new Intent(action, Uri.parse("tel:123%20456")));
            assertEquals(3, MainActivity.tabPager.getCurrentItem());
            // Worked example: "tel:123%20456" opens tab 3 with "123 456", the %20 decoded to a
            // space.
            assertEquals("123 456", DialpadFragment.numberField.getText().toString());
        }
    }

    @Test
    public void backClosesTheOverlayThenTheSettingsDialogRecreatingForDarkModeThenLeaves() {
        TestPhone.addContact("Anna Berg", "555 0101", true);
        MainActivity activity = TestPhone.openTab(0);
        FavoriteFragment favourites = TestPhone.fragment(activity, FavoriteFragment.class);
        TestPhone.waitFor(() -> favourites.recyclerView.getChildCount() > 0);
        // A favourite's long-press pop-up.
        favourites.recyclerView.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
        assertFalse(activity.isFinishing());

        MainActivity.tabPager.setCurrentItem(4);
        TestPhone.idle();
        TestPhone.row(page(activity, 4), app.getString(R.string.darkmode)).performClick();
        TestPhone.idle();
        assertEquals(View.VISIBLE, SettingsFragment.overlayLayout.getVisibility());
        // The switch in the settings dialog toggles dark mode; Back then closes the dialog, clears
        // pref_dark_mode_changed and leaves a new MainActivity in activityInstance.
        TestPhone.find(SettingsFragment.overlayLayout, SwitchCompat.class).performClick();
        activity.onBackPressed();
        TestPhone.idle();
        assertEquals(View.GONE, SettingsFragment.overlayLayout.getVisibility());
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed));
        MainActivity recreated = MainActivity.activityInstance;
        assertNotSame(activity, recreated);

        recreated.onBackPressed();
        // With nothing open, Back finishes the recreated activity.
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void darkModeKeepsTheLightMainPaletteWhileThePackageCheckFailsAndTheTabsTurnDark() {
        // Written straight into the default preferences with commit() so the value is stored
        // before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_is_dark_mode), true).commit();
        MainActivity activity = TestPhone.startFromLauncher();
        // With dark mode stored, MainActivity still holds the light palette strings, and the tab
        // bar background is the parsed "F5F6F8".
        assertEquals("FFFFFF", activity.backgroundColor);
        assertEquals("F5F6F8", activity.tabBarColor);
        assertEquals("6f6f6f", activity.inactiveColor);
        assertEquals(Color.parseColor("#F5F6F8"), ((ColorDrawable) activity.findViewById(R.id.tabBase).getBackground()).getColor());
        // The settings tab reads the setting itself.
        assertEquals(Color.BLACK, ((ColorDrawable) page(activity, 4).getBackground()).getColor());
    }
}
