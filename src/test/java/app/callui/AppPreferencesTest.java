/*
 * Checks AppPreferences' starting defaults, that a set value survives rebuilding the singleton,
 * and that getInstance throws before init.
 */
package app.callui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lw.iosdialer.callscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    Context context;

    @Before
    public void setUp() {
        // Clears the singleton so every test starts from init, whatever an earlier test left.
        AppPreferences.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void givesTheStartDefaultsAndKeepsWhatIsSet() {
        AppPreferences prefs = AppPreferences.init(context);
        assertTrue(prefs.getBoolean(R.string.pref_is_term_condition_dialog_open));
        assertEquals(4, prefs.getInt(R.string.pref_default_page_key));
        assertEquals(-1, prefs.getInt(R.string.pref_sim_selected));
        // The theme colour is six hex digits with no leading '#'.
        assertTrue(prefs.getString(R.string.pref_theme_color).matches("[0-9A-Fa-f]{6}"));

        prefs.setInt(R.string.pref_default_page_key, 1);
        // A fresh instance still reads 1, so setInt stored the value beyond the old object.
        AppPreferences.instance = null;
        assertEquals(1, AppPreferences.init(context).getInt(R.string.pref_default_page_key));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesUseBeforeItIsCreated() {
        AppPreferences.getInstance();
    }
}
