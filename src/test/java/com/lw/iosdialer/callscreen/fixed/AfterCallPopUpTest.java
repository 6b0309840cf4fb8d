/*
 * Drives one call through the app's in-call service from the Telecom side and checks the dialog
 * activity it starts when the call ends: the caller's name, avatar letter, operator line and time,
 * and its Call, Message and Cancel buttons. callEnds is the shared path. It sends an active state
 * and then a disconnected state for one call id, picks up the next started activity, checks that
 * it is MyCustomDialog and builds it from that intent. setUp runs TestPhone's fresh, grantAll and
 * bindInCallService in that order, then sets the SIM operator name that the pop-up's operator line
 * is checked against. The two-call test does not use callEnds, because its first disconnect must
 * start nothing.
 */
package com.lw.iosdialer.callscreen.fixed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.RemoteException;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;

import com.lw.iosdialer.callscreen.TestPhone;
import com.lw.iosdialer.callscreen.dialogs.floatingDialog.MyCustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import overlay.OverlayHolder;

/** The pop-up after a call, run from Telecom's side: a call ends and the app's in-call service shows it. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallPopUpTest {

    @Before
    public void setUp() throws RemoteException {
        TestPhone.fresh();
        TestPhone.grantAll();
        TestPhone.bindInCallService();
        // Robolectric's TelephonyManager shadow holds this operator name, and the first test
        // expects it back as "By Acme Mobile".
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperatorName("Acme Mobile");
    }

    /** A call with this number is connected, then ends; returns the pop-up the service opened. */
    static MyCustomDialog callEnds(String number) throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        // The call must be ACTIVE before it can end. The screen is opened between the two states,
        // and only the DISCONNECTED state is expected to queue the pop-up's intent.
        TestPhone.telecomSends("tc1", Call.STATE_ACTIVE, number);
        TestPhone.openInCallScreen();
        TestPhone.telecomSends("tc1", Call.STATE_DISCONNECTED, number);
        // The shadow records started activities. If nothing was started, the intent is null and
        // the next line throws a NullPointerException instead of failing the assertion.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyCustomDialog.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the views the tests read
        // are built before the dialog is returned.
        return Robolectric.buildActivity(MyCustomDialog.class, intent).setup().get();
    }

    @Test
    public void whenACallEndsThePopUpShowsTheCallerTheTimeAndTheOperator() throws RemoteException {
        TestPhone.addContact("Anna Berg", "5550100", false);
        MyCustomDialog popUp = callEnds("5550100");

        // OverlayHolder.isShowing is a static flag, the same one the two-call test expects to stay
        // false after a call that is not the last one ends.
        assertTrue(OverlayHolder.isShowing);
        assertEquals("Anna Berg", popUp.callerNameView.getText().toString());
        // The avatar letter comes from the contact name: "Anna Berg" gives "A". The blank-name
        // test covers the fallback.
        assertEquals("A", popUp.avatarLetterView.getText().toString());
        assertEquals("By Acme Mobile", popUp.simOperatorView.getText().toString());
        // The expected text is formatted with the pop-up as Context and with both the SHOW_DATE
        // and SHOW_TIME flags, so the date and the time must both appear.
        assertEquals(DateUtils.formatDateTime(popUp, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME),
                popUp.dateTimeView.getText().toString());
    }

    @Test
    public void aCallerWhoseContactHasABlankNameGetsTheHashAvatar() throws RemoteException {
        // A contact whose display name is empty gives "#" as the avatar letter, not an empty view.
        TestPhone.addContact("", "5550100", false);
        MyCustomDialog popUp = callEnds("5550100");

        assertEquals("#", popUp.avatarLetterView.getText().toString());
    }

    @Test
    public void theEndOfOneOfTwoCallsShowsNoPopUpAndTheEndOfTheLastShowsItForThatCall() throws RemoteException {
        TestPhone.addContact("Ben Cole", "5550200", false);
        // tc1 connects, then tc2 connects and tc1 goes on hold. Clearing the recorded starts drops
        // anything started so far, so the null check below only sees what tc1's disconnect starts.
        TestPhone.telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        TestPhone.openInCallScreen();
        TestPhone.telecomSends("tc2", Call.STATE_ACTIVE, "5550200");
        TestPhone.telecomSends("tc1", Call.STATE_HOLDING, "5550100");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        TestPhone.telecomSends("tc1", Call.STATE_DISCONNECTED, "5550100");
        // With tc2 still live, ending tc1 starts no activity and leaves the overlay flag false.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(OverlayHolder.isShowing);

        // Ending tc2, now the last call, does open the pop-up.
        TestPhone.telecomSends("tc2", Call.STATE_DISCONNECTED, "5550200");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCustomDialog.class.getName(), intent.getComponent().getClassName());
        // The pop-up names tc2's caller, Ben Cole, and not tc1's number.
        assertEquals("Ben Cole", Robolectric.buildActivity(MyCustomDialog.class, intent).setup().get().callerNameView.getText().toString());
    }

    @Test
    public void callOnThePopUpCallsTheCallerBack() throws RemoteException {
        // One SIM, and the main screen has not run in this process.
        TestPhone.sims("SIM A");
        MyCustomDialog popUp = callEnds("5550100");

        ((View) TestPhone.findText(popUp.baseLayout, "Call").getParent()).performClick();

        // Tapping the parent of the "Call" text finishes the pop-up and places an outgoing call
        // through TelecomManager, which the shadow records.
        assertTrue(popUp.isFinishing());
        TelecomManager telecom = RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class);
        // The recorded call's address carries the tel: scheme, so "5550100" becomes "tel:5550100".
        assertEquals("tel:5550100", shadowOf(telecom).getOnlyOutgoingCall().address.toString());
    }

    @Test
    public void messageOnThePopUpOpensAnSmsToTheCaller() throws RemoteException {
        MyCustomDialog popUp = callEnds("5550100");

        ((View) TestPhone.findText(popUp.baseLayout, "Message").getParent()).performClick();

        // The SMS intent is recorded on the pop-up's own shadow, because the pop-up starts it. It
        // uses the mms-sms MIME type and passes the bare number in the "address" extra.
        Intent sms = shadowOf(popUp).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("5550100", sms.getStringExtra("address"));
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void cancelOnThePopUpClosesIt() throws RemoteException {
        MyCustomDialog popUp = callEnds("5550100");

        ((View) TestPhone.findText(popUp.baseLayout, "Cancel").getParent()).performClick();

        assertTrue(popUp.isFinishing());
        // Cancel only finishes the pop-up: no activity is started from it.
        assertNull(shadowOf(popUp).getNextStartedActivity());
    }
}
