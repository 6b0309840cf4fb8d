package app.contacts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.views.ColorTileLayout;
import overlay.OverlayHolder;

/** The keypad tab, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DialpadFragmentTest {

    @Before
    public void setUp() {
        sims("SIM A");
    }

    // --- helpers: the phone's SIMs and the keypad's views ---

    /** Active SIMs with these names, each with its call-capable phone account. */
    static void sims(String... names) {
        Application app = RuntimeEnvironment.getApplication();
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        List<SubscriptionInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i).setDisplayName(names[i]).buildSubscriptionInfo());
            telecom.registerPhoneAccount(PhoneAccount.builder(account(i), names[i])
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER | PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION).build());
            shadowOf(telecom).enablePhoneAccount(account(i), true);
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(list);
    }

    static PhoneAccountHandle account(int slot) {
        return new PhoneAccountHandle(new ComponentName("com.android.phone", "com.android.phone.TelephonyConnectionService"), "sim" + slot);
    }

    static void storeSimChoice(int choice) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(R.string.pref_sim_selected), choice).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity openKeypad() {
        MainActivity activity = TestPhone.launch();
        MainActivity.tabPager.setCurrentItem(3);
        idle();
        return activity;
    }

    static View keypadView(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialpadFragment) return f.getView();
        }
        throw new AssertionError("no keypad");
    }

    /** The row of call buttons and the delete key, under the four rows of keys. */
    static ViewGroup callRow(MainActivity activity) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) keypadView(activity)).getChildAt(0)).getChildAt(5);
    }

    /** Taps the dial keys: the round tiles labelled with these characters. */
    static void press(MainActivity activity, String keys) {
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
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    // --- job 1: keys, backspace, long press, length, size ---

    @Test
    public void keysTypeTheNumberWithAShortVibration() {
        MainActivity activity = openKeypad();
        press(activity, "1234567890*#");
        assertEquals("1234567890*#", typed());
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void backspaceRemovesOneCharacterAndALongPressClears() {
        MainActivity activity = openKeypad();
        press(activity, "123");
        View delete = ((ViewGroup) callRow(activity).getChildAt(2)).getChildAt(0);
        delete.performClick();
        assertEquals("12", typed());
        delete.performLongClick();
        assertEquals("", typed());
        delete.performClick();
        assertEquals("", typed());
    }

    @Test
    public void theFieldTakesAtMost14Characters() {
        MainActivity activity = openKeypad();
        press(activity, "1234567890123456");
        assertEquals("12345678901234", typed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNumberShrinksToFitTheField() {
        MainActivity activity = openKeypad();
        float fullSize = DialpadFragment.numberField.getTextSize();
        // A field 150 px wide: four digits fit at full size, fourteen do not.
        DialpadFragment.numberField.layout(0, 0, 150, 60);
        press(activity, "1234");
        assertEquals(fullSize, DialpadFragment.numberField.getTextSize(), 0.5f);
        press(activity, "5678901234");
        float shrunk = DialpadFragment.numberField.getTextSize();
        assertTrue(shrunk < fullSize);
        assertTrue(shrunk >= DialpadFragment.numberField.minTextSize);
        assertTrue(DialpadFragment.numberField.getPaint().measureText(typed()) <= 150.5f
                || shrunk == DialpadFragment.numberField.minTextSize);
        ((ViewGroup) callRow(activity).getChildAt(2)).getChildAt(0).performLongClick();
        press(activity, "1");
        assertEquals(fullSize, DialpadFragment.numberField.getTextSize(), 0.5f);
    }

    // --- job 2: add number ---

    @Test
    public void addNumberOpensTheNewContactScreenWithTheTypedNumber() {
        MainActivity activity = openKeypad();
        press(activity, "5551234");
        findText(keypadView(activity), activity.getString(R.string.add_no)).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5551234", insert.getStringExtra("phone"));
    }

    // --- job 3: one SIM ---

    @Test
    public void oneSimCallPlacesTheCallThroughTelecom() {
        MainActivity activity = openKeypad();
        press(activity, "5551234");
        callRow(activity).getChildAt(1).performClick();
        ShadowTelecomManager.OutgoingCallRecord call = telecom().getOnlyOutgoingCall();
        assertEquals(Uri.parse("tel:5551234"), call.address);
        assertEquals(account(0), call.phoneAccount);
    }

    @Test
    public void aCallWithoutANumberAsksForOne() {
        MainActivity activity = openKeypad();
        press(activity, "*#");
        callRow(activity).getChildAt(1).performClick();
        assertTrue(telecom().getAllOutgoingCalls().isEmpty());
        assertEquals(activity.getString(R.string.please_enter_a_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notTheDefaultDialerAsksForTheRoleAndSaysSo() {
        MainActivity activity = openKeypad();
        telecom().setDefaultDialerPackage("com.android.dialer");
        press(activity, "5551234");
        callRow(activity).getChildAt(1).performClick();
        assertTrue(telecom().getAllOutgoingCalls().isEmpty());
        assertEquals("android.app.role.action.REQUEST_ROLE", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals("Your app is not the default dialer app", ShadowToast.getTextOfLatestToast());
    }

    // --- job 4: two SIMs ---

    @Test
    public void twoSimsShowTwoCallButtonsThePreferredOneLarge() {
        sims("SIM A", "SIM B");
        storeSimChoice(1);
        MainActivity activity = openKeypad();
        ViewGroup row = callRow(activity);
        assertEquals(3, row.getChildCount());
        ColorTileLayout small = (ColorTileLayout) row.getChildAt(0);
        ColorTileLayout large = (ColorTileLayout) row.getChildAt(1);
        assertTrue(large.tileWidth > small.tileWidth);
        assertEquals("2", ((TextView) large.getChildAt(1)).getText().toString());
    }

    @Test
    public void eachSimButtonCallsThroughItsSimsAccount() {
        sims("SIM A", "SIM B");
        storeSimChoice(0);
        MainActivity activity = openKeypad();
        press(activity, "5551234");
        ViewGroup row = callRow(activity);
        // SIM 1 preferred: the large button is SIM 1, the small one SIM 2.
        assertEquals("1", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1)).getText().toString());
        row.getChildAt(1).performClick();
        row.getChildAt(0).performClick();
        List<ShadowTelecomManager.OutgoingCallRecord> calls = telecom().getAllOutgoingCalls();
        assertEquals(account(0), calls.get(0).phoneAccount);
        assertEquals(account(1), calls.get(1).phoneAccount);
        assertEquals(Uri.parse("tel:5551234"), calls.get(1).address);
    }

    @Test
    public void askEveryTimeShowsTheSimChooserOverTheMainScreenAndARowCallsThroughThatSim() {
        // More than two SIMs: the keypad has its single call button.
        sims("SIM A", "SIM B", "SIM C");
        storeSimChoice(-1);
        MainActivity activity = openKeypad();
        press(activity, "5551234");
        callRow(activity).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());
        TextView simB = findText(OverlayHolder.launcherDialogLayout, "SIM B");
        assertTrue(simB != null && findText(OverlayHolder.launcherDialogLayout, "SIM A") != null);
        tap(simB);
        ShadowTelecomManager.OutgoingCallRecord call = telecom().getOnlyOutgoingCall();
        assertEquals(account(1), call.phoneAccount);
        assertEquals(Uri.parse("tel:5551234"), call.address);
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
    }

    // --- job 5: tel: intent ---

    @Test
    public void aNumberFromATelIntentIsInTheField() {
        TestPhone.fresh();
        TestPhone.grantAll();
        TestPhone.setUpDone();
        MainActivity activity = TestPhone.start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234")));
        assertEquals(3, MainActivity.tabPager.getCurrentItem());
        assertEquals("5551234", typed());
    }
}
