/*
 * Exercises the keypad tab (page 3) of MainActivity through its views. Tests tap dial keys found
 * by their labels, read the static number field, and press buttons in the call row. They then
 * check the typed text, vibration, text sizing, started intents, toasts, and calls recorded by the
 * shadow TelecomManager. The SIM setup and the stored SIM choice decide how many call buttons the
 * row has and which account a call uses. Views are reached by child index from the fragment's
 * root, so the helpers depend on the keypad's layout order.
 */
package app.contacts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.views.ColorTileLayout;
import overlay.OverlayHolder;

/** The keypad tab, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DialpadFragmentTest {

    @Before
    public void setUp() {
        // One SIM by default; tests that need more call TestPhone.sims again before launching.
        TestPhone.sims("SIM A");
    }

    // --- the keypad's views ---

    static void storeSimChoice(int choice) {
        // Writes the choice straight into default shared preferences with commit, so it is stored
        // before the activity starts; 0 picks the first SIM, and the ask-every-time test stores
        // -1.
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(R.string.pref_sim_selected), choice).commit();
    }

    static View keypadView(MainActivity activity) {
        return TestPhone.fragment(activity, DialpadFragment.class).getView();
    }

    /** The row of call buttons and the delete key, under the four rows of keys. */
    static ViewGroup callRow(MainActivity activity) {
        // Child 5 of the keypad's first child: the child above the key rows and the four key rows
        // (children 1 to 4) come before it.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) keypadView(activity)).getChildAt(0)).getChildAt(5);
    }

    /** Taps the dial keys: the round tiles labelled with these characters. */
    static void press(MainActivity activity, String keys) {
        // Each key's row comes from its index in "123456789*0#" divided by three, plus one to skip
        // the child above the key rows; for "*" the index is 9, giving row 4. The label is found
        // in that row, and its parent tile is clicked.
        for (char key : keys.toCharArray()) {
            ((View) findText(((ViewGroup) ((ViewGroup) keypadView(activity)).getChildAt(0)).getChildAt(1 + "123456789*0#".indexOf(key) / 3),
                    String.valueOf(key)).getParent()).performClick();
        }
    }

    static String typed() {
        return DialpadFragment.numberField.getText().toString();
    }

    static ShadowTelecomManager telecom() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class));
    }

    static void tap(View view) {
        // A down then an up at (1,1) sends a plain tap as raw touch events instead of going
        // through performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    // --- job 1: keys, backspace, long press, length, size ---

    @Test
    public void keysTypeTheNumberWithAShortVibration() {
        MainActivity activity = TestPhone.launchOnTab(3);
        press(activity, "1234567890*#");
        assertEquals("1234567890*#", typed());
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // The shadow keeps the last vibration length, and each key press must use 20 ms.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void backspaceRemovesOneCharacterAndALongPressClears() {
        MainActivity activity = TestPhone.launchOnTab(3);
        press(activity, "123");
        // The delete key sits inside the third child of the call row.
        View delete = ((ViewGroup) callRow(activity).getChildAt(2)).getChildAt(0);
        delete.performClick();
        assertEquals("12", typed());
        // A long press clears the whole field, and a further click on the empty field leaves it
        // empty without failing.
        delete.performLongClick();
        assertEquals("", typed());
        delete.performClick();
        assertEquals("", typed());
    }

    @Test
    public void theFieldTakesAtMost14Characters() {
        MainActivity activity = TestPhone.launchOnTab(3);
        // Sixteen keys go in, but only the first fourteen are kept.
        press(activity, "1234567890123456");
        assertEquals("12345678901234", typed());
    }

    /**
     * Native graphics give real text measurement, which the width check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNumberShrinksToFitTheField() {
        MainActivity activity = TestPhone.launchOnTab(3);
        float fullSize = DialpadFragment.numberField.getTextSize();
        // A field 150 px wide: four digits fit at full size, fourteen do not.
        DialpadFragment.numberField.layout(0, 0, 150, 60);
        press(activity, "1234");
        // Four digits fit in 150 px, so the size stays within half a pixel of full size.
        assertEquals(fullSize, DialpadFragment.numberField.getTextSize(), 0.5f);
        press(activity, "5678901234");
        float shrunk = DialpadFragment.numberField.getTextSize();
        assertTrue(shrunk < fullSize);
        // The size may stop at minTextSize, and the text can then still be wider than the field,
        // which is why the width check accepts either case.
        assertTrue(shrunk >= DialpadFragment.numberField.minTextSize);
        assertTrue(DialpadFragment.numberField.getPaint().measureText(typed()) <= 150.5f
                || shrunk == DialpadFragment.numberField.minTextSize);
        ((ViewGroup) callRow(activity).getChildAt(2)).getChildAt(0).performLongClick();
        // After clearing, a single digit must bring the text back to full size.
        press(activity, "1");
        assertEquals(fullSize, DialpadFragment.numberField.getTextSize(), 0.5f);
    }

    // --- job 2: add number ---

    @Test
    public void addNumberOpensTheNewContactScreenWithTheTypedNumber() {
        MainActivity activity = TestPhone.launchOnTab(3);
        press(activity, "5551234");
        findText(keypadView(activity), activity.getString(R.string.add_no)).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // The typed number travels in the "phone" extra of the insert intent.
        assertEquals("5551234", insert.getStringExtra("phone"));
    }

    // --- job 3: one SIM ---

    @Test
    public void oneSimCallPlacesTheCallThroughTelecom() {
        MainActivity activity = TestPhone.launchOnTab(3);
        press(activity, "5551234");
        // With one SIM, child 1 of the call row is the single call button.
        callRow(activity).getChildAt(1).performClick();
        ShadowTelecomManager.OutgoingCallRecord call = telecom().getOnlyOutgoingCall();
        assertEquals(Uri.parse("tel:5551234"), call.address);
        // The call must use the first SIM's account.
        assertEquals(TestPhone.account(0), call.phoneAccount);
    }

    @Test
    public void aCallWithoutANumberAsksForOne() {
        MainActivity activity = TestPhone.launchOnTab(3);
        // Only * and # are typed, which counts as no number, so no call is placed and a toast asks
        // for one.
        press(activity, "*#");
        callRow(activity).getChildAt(1).performClick();
        assertTrue(telecom().getAllOutgoingCalls().isEmpty());
        assertEquals(activity.getString(R.string.please_enter_a_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notTheDefaultDialerAsksForTheRoleAndSaysSo() {
        MainActivity activity = TestPhone.launchOnTab(3);
        // Another package is made the default dialer, so a call attempt requests the dialer role
        // and shows a toast instead of calling.
        telecom().setDefaultDialerPackage("com.android.dialer");
        press(activity, "5551234");
        callRow(activity).getChildAt(1).performClick();
        assertTrue(telecom().getAllOutgoingCalls().isEmpty());
        assertEquals("android.app.role.action.REQUEST_ROLE", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals("Your app is not the default dialer app", ShadowToast.getTextOfLatestToast());
    }

    // --- job 4: two SIMs ---

    @Test
    public void eachSimButtonCallsThroughItsSimsAccount() {
        TestPhone.sims("SIM A", "SIM B");
        storeSimChoice(0);
        MainActivity activity = TestPhone.launchOnTab(3);
        press(activity, "5551234");
        ViewGroup row = callRow(activity);
        // Two SIMs give the row three children: a small SIM button, a large one, and the container
        // of the delete key.
        assertEquals(3, row.getChildCount());
        // SIM 1 preferred: the large button is SIM 1, the small one SIM 2.
        ColorTileLayout small = (ColorTileLayout) row.getChildAt(0);
        ColorTileLayout large = (ColorTileLayout) row.getChildAt(1);
        assertTrue(large.tileWidth > small.tileWidth);
        // Choice 0 puts SIM 1 on the large button.
        assertEquals("1", ((TextView) large.getChildAt(1)).getText().toString());
        // The large button is clicked first, so the first recorded call uses account 0 and the
        // second uses account 1.
        row.getChildAt(1).performClick();
        row.getChildAt(0).performClick();
        List<ShadowTelecomManager.OutgoingCallRecord> calls = telecom().getAllOutgoingCalls();
        assertEquals(TestPhone.account(0), calls.get(0).phoneAccount);
        assertEquals(TestPhone.account(1), calls.get(1).phoneAccount);
        assertEquals(Uri.parse("tel:5551234"), calls.get(1).address);
    }

    @Test
    public void askEveryTimeShowsTheSimChooserOverTheMainScreenAndARowCallsThroughThatSim() {
        // More than two SIMs: the keypad has its single call button.
        TestPhone.sims("SIM A", "SIM B", "SIM C");
        // -1 is the ask-every-time choice, so the call button opens the SIM chooser in the shared
        // overlay.
        storeSimChoice(-1);
        MainActivity activity = TestPhone.launchOnTab(3);
        press(activity, "5551234");
        callRow(activity).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());
        TextView simB = findText(OverlayHolder.launcherDialogLayout, "SIM B");
        assertTrue(simB != null && findText(OverlayHolder.launcherDialogLayout, "SIM A") != null);
        // The chooser row is tapped with raw touch events, and the call must then go through that
        // row's SIM.
        tap(simB);
        ShadowTelecomManager.OutgoingCallRecord call = telecom().getOnlyOutgoingCall();
        assertEquals(TestPhone.account(1), call.phoneAccount);
        assertEquals(Uri.parse("tel:5551234"), call.address);
        // Choosing a SIM hides the chooser again.
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
    }
}
