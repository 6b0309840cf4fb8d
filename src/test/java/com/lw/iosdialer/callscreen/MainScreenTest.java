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
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callui.AppPreferences;
import app.contacts2.ContactsFragment;
import app.contacts2.DialpadFragment;
import app.contacts2.SettingsFragment;
import overlay.OverlayHolder;

/** The main screen: its five tabs, tel: intents, Back and the palette. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Application app;

    @Before
    public void setUp() {
        app = TestPhone.fresh();
        TestPhone.grantAll();
        TestPhone.setUpDone();
    }

    static MainActivity startFromLauncher() {
        return TestPhone.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TabLayout tabBar(View view) {
        if (view instanceof TabLayout) return (TabLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = tabBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of the pager's page at position (FragmentPagerAdapter's tag). */
    static View page(MainActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_Pager + ":" + position).getView();
    }

    @Test
    public void eachOfTheFiveTabsShowsItsOwnContent() {
        TestPhone.addContact("Anna Berg", "555 0101", true);
        TestPhone.addContact("Bob Carter", "555 0102", false);
        TestPhone.addContact("Cleo Dunn", "555 0103", false);
        TestPhone.addCall("555 0101", CallLog.Calls.INCOMING_TYPE, 5);
        TestPhone.addCall("555 0199", CallLog.Calls.MISSED_TYPE, 60);
        MainActivity activity = startFromLauncher();
        TabLayout tabs = tabBar(activity.getWindow().getDecorView());
        assertEquals(5, tabs.getTabCount());
        String[][] content = {
                {"Anna Berg"},
                {"555 0101", "555 0199"},
                {"Anna Berg", "Bob Carter", "Cleo Dunn"},
                {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"},
                {app.getString(R.string.wallpaper), app.getString(R.string.darkmode), app.getString(R.string.blocked_numbers)}};
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).view.performClick();
            idle();
            assertEquals(i, MainActivity.tabPager.getCurrentItem());
            for (String text : content[i]) {
                int position = i;
                TestPhone.waitFor(() -> findText(page(activity, position), text) != null);
            }
        }
        // Favourites holds the starred contact only.
        assertNull(findText(page(activity, 0), "Bob Carter"));
    }

    @Test
    public void theSelectedTabTakesTheThemeColourAndTheOthersTheInactiveOne() {
        MainActivity activity = startFromLauncher();
        TabLayout tabs = tabBar(activity.getWindow().getDecorView());
        MainActivity.tabPager.setCurrentItem(2);
        idle();
        for (int i = 0; i < 5; i++) {
            ViewGroup tab = (ViewGroup) tabs.getTabAt(i).getCustomView();
            int colour = Color.parseColor("#" + (i == 2 ? activity.themeColor : activity.inactiveColor));
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), ((ImageView) tab.getChildAt(0)).getColorFilter());
            assertEquals(colour, ((TextView) tab.getChildAt(1)).getCurrentTextColor());
        }
    }

    @Test
    public void theAppStartsOnTheSavedPage() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.pref_default_page_key), 2).commit();
        startFromLauncher();
        assertEquals(2, MainActivity.tabPager.getCurrentItem());
    }

    @Test
    public void leavingTheContactsTabHidesItsKeyboard() {
        MainActivity activity = startFromLauncher();
        MainActivity.tabPager.setCurrentItem(2);
        idle();
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        ContactsFragment.searchField.requestFocus();
        keyboard.showSoftInput(ContactsFragment.searchField, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        MainActivity.tabPager.setCurrentItem(0);
        idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void telDialAndViewIntentsOpenTheKeypadWithTheDecodedNumber() {
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_VIEW}) {
            OverlayHolder.pendingDialNumber = null;
            TestPhone.start(new Intent(action, Uri.parse("tel:123%20456")));
            assertEquals(3, MainActivity.tabPager.getCurrentItem());
            assertEquals("123 456", DialpadFragment.numberField.getText().toString());
        }
    }

    @Test
    public void backClosesTheOverlayThenTheSettingsDialogRecreatingForDarkModeThenLeaves() {
        MainActivity activity = startFromLauncher();
        OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
        assertFalse(activity.isFinishing());

        MainActivity.tabPager.setCurrentItem(4);
        idle();
        ((View) findText(page(activity, 4), app.getString(R.string.darkmode)).getParent().getParent()).performClick();
        idle();
        assertEquals(View.VISIBLE, SettingsFragment.overlayLayout.getVisibility());
        AppPreferences.getInstance().setBoolean(R.string.pref_dark_mode_changed, true);
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, SettingsFragment.overlayLayout.getVisibility());
        assertFalse(AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed));
        MainActivity recreated = MainActivity.activityInstance;
        assertNotSame(activity, recreated);

        recreated.onBackPressed();
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void darkModeKeepsTheLightMainPaletteWhileThePackageCheckFailsAndTheTabsTurnDark() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_is_dark_mode), true).commit();
        MainActivity activity = startFromLauncher();
        assertEquals("FFFFFF", activity.backgroundColor);
        assertEquals("F5F6F8", activity.tabBarColor);
        assertEquals("6f6f6f", activity.inactiveColor);
        assertEquals(Color.parseColor("#F5F6F8"), ((ColorDrawable) activity.findViewById(R.id.tabBase).getBackground()).getColor());
        // The settings tab reads the setting itself.
        assertEquals(Color.BLACK, ((ColorDrawable) page(activity, 4).getBackground()).getColor());
    }
}
