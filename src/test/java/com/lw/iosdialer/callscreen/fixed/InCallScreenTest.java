/*
 * Exercises the in-call activity from the Telecom side. Each test has TestPhone send call states
 * for ids such as tc1 and tc2, opens the screen, then checks its fragments or telecomLog, which
 * the tests expect to hold one string per command sent back to Telecom, such as "answerCall tc1
 * 0". The tests cover the incoming answer slider, the active call card with its wallpaper, ending
 * a call, swapping held calls, video full screen, the keypad and the post-dial wait prompt. setUp
 * runs fresh, grantAll and bindInCallService before every test. Several checks read static state
 * that outlives one activity: CallTracker.instance, CallController, DialpadFragment.numberField
 * and Timber.forestArray.
 */
package com.lw.iosdialer.callscreen.fixed;

import static com.lw.iosdialer.callscreen.TestPhone.bindInCallService;
import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static com.lw.iosdialer.callscreen.TestPhone.idle;
import static com.lw.iosdialer.callscreen.TestPhone.inCallService;
import static com.lw.iosdialer.callscreen.TestPhone.openInCallScreen;
import static com.lw.iosdialer.callscreen.TestPhone.telecomLog;
import static com.lw.iosdialer.callscreen.TestPhone.telecomSends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.callui2.AutoResizeEditText;
import app.callui2.LetterTileDrawable;
import app.callui2.WaitPromptDialogFragment;
import app.contacts2.DialpadFragment;
import garrebex.AnswerSlider;
import logging.Timber;

/** The in-call screen, run from Telecom's side: Telecom hands the calls to the app's in-call service. */
@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {
    @Before
    public void setUp() throws RemoteException {
        TestPhone.fresh();
        TestPhone.grantAll();
        bindInCallService();
    }

    static AnswerSlider slider(InCallActivity activity) {
        // The answer screen's root is cast to a ViewGroup so the slider can be found among its
        // children.
        ViewGroup base = (ViewGroup) activity.answerScreen.getView();
        // The slider is taken as the root's last child. A layout that places another view after it
        // would make this cast throw ClassCastException.
        return (AnswerSlider) base.getChildAt(base.getChildCount() - 1);
    }

    static void slide(AnswerSlider slider, float from, float to) {
        // Every event is sent at the slider's vertical middle, so only the x positions vary.
        float y = slider.height / 2f;
        // Down, move and up are sent at event times 0, 10 and 20 ms. from and to are x positions
        // in the slider's own coordinates, so from decides whether the drag starts on the thumb.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    // --- job 1: incoming call ---

    @Test
    public void incomingCallShowsTheCallerAndSlidingPastThreeQuartersAnswers() throws RemoteException {
        TestPhone.addContact("Anna Berg", "5550100", false);
        // The call rings before the screen opens, so the first thing the screen shows is the
        // answer screen.
        telecomSends("tc1", Call.STATE_RINGING, "5550100");
        InCallActivity activity = openInCallScreen();

        assertNotNull(activity.answerScreen);
        assertEquals("Anna Berg", activity.answerScreen.nameView.getText().toString());
        AnswerSlider slider = slider(activity);
        // Dragging from the thumb's centre to 80% of the width goes past three quarters. The thumb
        // then snaps to maxX and the call is answered with video state 0,
        // VideoProfile.STATE_AUDIO_ONLY.
        slide(slider, slider.centerX, slider.width * 0.8f);
        assertEquals(slider.maxX, slider.thumbX, 0f);
        assertEquals(List.of("answerCall tc1 0"), telecomLog);

        // Telecom connects the call: the call card replaces the answer screen.
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        // Once ACTIVE arrives, the answerScreen field is cleared to null and the call card shows
        // the same contact name.
        assertNull(activity.answerScreen);
        assertEquals("Anna Berg", activity.inCallFragment.nameView.getText().toString());
    }

    @Test
    public void incomingCallFromAnUnknownNumberShowsTheNumber() throws RemoteException {
        telecomSends("tc1", Call.STATE_RINGING, "5559999");
        InCallActivity activity = openInCallScreen();

        // With no contact stored for the number, nameView shows the raw number.
        assertEquals("5559999", activity.answerScreen.nameView.getText().toString());
    }

    @Test
    public void releasingTheThumbBeforeThreeQuartersSlidesItBackWithoutAnswering() throws RemoteException {
        telecomSends("tc1", Call.STATE_RINGING, "5550100");
        AnswerSlider slider = slider(openInCallScreen());

        // 70% is short of the three-quarter mark. Idling the main looper for one second lets the
        // thumb's return finish before thumbX and dragging are read.
        slide(slider, slider.centerX, slider.width * 0.7f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(slider.centerX, slider.thumbX, 0f);
        assertFalse(slider.dragging);
        assertTrue(telecomLog.isEmpty());
    }

    @Test
    public void aDragThatDoesNotStartOnTheThumbDoesNothing() throws RemoteException {
        telecomSends("tc1", Call.STATE_RINGING, "5550100");
        AnswerSlider slider = slider(openInCallScreen());

        // This drag starts at half the width, which the test treats as off the thumb. The thumb
        // stays at centerX and nothing reaches Telecom.
        slide(slider, slider.width * 0.5f, slider.width * 0.9f);

        assertEquals(slider.centerX, slider.thumbX, 0f);
        assertTrue(telecomLog.isEmpty());
    }

    // --- job 2: active call ---

    @Test
    public void activeCallCardShowsCallerAndStateOverTheChosenWallpaperAndEndDisconnects() throws RemoteException {
        // Wallpaper 3 is stored before the screen opens, so the card reads it on creation. commit
        // writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(RuntimeEnvironment.getApplication().getString(R.string.pref_wallpaper_number), 3).commit();
        TestPhone.addContact("Anna Berg", "5550100", false);
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();

        InCallFragment card = activity.inCallFragment;
        assertEquals("Anna Berg", card.nameView.getText().toString());
        assertEquals("5550100", card.numberView.getText().toString());
        assertEquals("Connected", card.callStateLabel.getText().toString());
        assertTrue(card.photoView.getDrawable() instanceof LetterTileDrawable);
        // The wallpaper is the ColorDrawable background of the first child of the card's root
        // view.
        ColorDrawable wallpaper = (ColorDrawable) ((ViewGroup) card.getView()).getChildAt(0).getBackground();
        assertEquals(Color.parseColor("#FF5F6D"), wallpaper.getColor());

        // Child 1 of controls acts as the end button. It logs a disconnect and relabels the state
        // "Ending call" before Telecom confirms anything.
        card.controls.getChildAt(1).performClick();
        assertEquals(List.of("disconnectCall tc1"), telecomLog);
        assertEquals("Ending call", card.callStateLabel.getText().toString());

        // Telecom ends the call: the screen closes.
        telecomSends("tc1", Call.STATE_DISCONNECTED, "5550100");
        // When the only call disconnects, the activity finishes and CallTracker's static call
        // collection is empty.
        assertTrue(activity.isFinishing());
        assertTrue(CallTracker.instance.calls.isEmpty());
    }

    @Test
    public void aContactWithABlankNameGetsATileThatDraws() throws RemoteException {
        TestPhone.addContact("", "5550100", false);
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        Drawable tile = openInCallScreen().inCallFragment.photoView.getDrawable();

        // Shown on a phone's screen; the test window stays hidden, so the tile is drawn by hand.
        tile.setVisible(true, false);
        tile.setBounds(0, 0, 100, 100);
        // There is no assertion: the test fails only if drawing the blank-name tile throws.
        tile.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theCallersNumberReachesEachPlantedLogTree() throws RemoteException {
        List<String> logged = new ArrayList<>();
        // Timber.forestArray is a static array of planted trees. It is replaced with a single tree
        // that records each message, and the finally block empties it so later tests log to
        // nothing.
        Timber.forestArray = new Timber.Tree[]{new Timber.Tree() {
            @Override
            public void log(int priority, String message, Throwable t) {
                logged.add(message);
            }
        }};
        try {
            telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
            openInCallScreen();
            // The number reaches the tree with its tel: scheme, in the message "Display Contact:
            // tel:5550100".
            assertTrue(logged.contains("Display Contact: tel:5550100"));
        } finally {
            Timber.forestArray = new Timber.Tree[0];
        }
    }

    @Test
    public void tappingTheHeldCallBarSwapsTheCalls() throws RemoteException {
        TestPhone.addContact("Anna Berg", "5550100", false);
        TestPhone.addContact("Ben Cole", "5550200", false);
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();
        // tc2 dials, tc1 goes on hold and tc2 connects, which leaves tc2 as the primary call and
        // tc1 as the held one.
        telecomSends("tc2", Call.STATE_DIALING, "5550200");
        telecomSends("tc1", Call.STATE_HOLDING, "5550100");
        telecomSends("tc2", Call.STATE_ACTIVE, "5550200");

        InCallFragment card = activity.inCallFragment;
        assertEquals("Ben Cole", card.nameView.getText().toString());
        assertEquals(View.VISIBLE, card.secondaryCallInfo.getVisibility());
        // The held call appears in the secondary bar with the "On hold: " prefix.
        assertEquals("On hold: Anna Berg", card.secondaryCallName.getText().toString());

        // Tapping the bar only sends an unhold for tc1. The card does not change until Telecom
        // reports the new states below.
        card.secondaryCallInfo.performClick();
        assertEquals(List.of("unholdCall tc1"), telecomLog);

        telecomSends("tc2", Call.STATE_HOLDING, "5550200");
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        // After Telecom swaps the states, the primary and secondary names trade places.
        assertEquals("Anna Berg", card.nameView.getText().toString());
        assertEquals("On hold: Ben Cole", card.secondaryCallName.getText().toString());
    }

    @Test
    public void tappingTheHeldCallBarWithNoHeldCallSwapsNothing() throws RemoteException {
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();

        activity.inCallFragment.secondaryCallInfo.performClick();

        // With no held call the bar stays GONE, and a click on it sends nothing.
        assertTrue(telecomLog.isEmpty());
        assertEquals(View.GONE, activity.inCallFragment.secondaryCallInfo.getVisibility());
    }

    @Test
    public void whenOneOfTwoCallsEndsTheCardSaysSoThenShowsTheOther() throws RemoteException {
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();
        telecomSends("tc2", Call.STATE_ACTIVE, "5550200");
        telecomSends("tc1", Call.STATE_HOLDING, "5550100");

        // tc2, the active call, ends while tc1 is held. The label reads "Call ended" while
        // numberView already shows tc1's number.
        telecomSends("tc2", Call.STATE_DISCONNECTED, "5550200");
        InCallFragment card = activity.inCallFragment;
        assertEquals("Call ended", card.callStateLabel.getText().toString());
        assertEquals("5550100", card.numberView.getText().toString());

        // Three seconds later the label returns to tc1's own state, "On hold", and
        // callStateLabelSaved is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("On hold", card.callStateLabel.getText().toString());
        assertFalse(card.callStateLabelSaved);
    }

    @Test
    public void tappingTheCardOfAVideoCallTogglesFullScreen() throws RemoteException {
        // The extra argument gives the call a bidirectional video profile. The audio test below
        // leaves it out and clicks the same child.
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100", VideoProfile.STATE_BIDIRECTIONAL);
        InCallActivity activity = openInCallScreen();
        View card = ((ViewGroup) activity.inCallFragment.getView()).getChildAt(1);

        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // fullscreenMode lives on the CallController singleton. Each tap on a video card flips it
        // and hides or shows the controls row, and the one-second idle lets queued main-looper
        // work run before the check.
        assertTrue(CallController.getInstance().fullscreenMode);
        assertEquals(View.GONE, activity.inCallFragment.controls.getVisibility());

        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(CallController.getInstance().fullscreenMode);
        assertEquals(View.VISIBLE, activity.inCallFragment.controls.getVisibility());
    }

    @Test
    public void tappingTheCardOfAnAudioCallLeavesItAsItIs() throws RemoteException {
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();

        ((ViewGroup) activity.inCallFragment.getView()).getChildAt(1).performClick();
        // Idling first lets any posted work run, so a toggle made after the click would still show
        // up in the checks.
        idle();

        assertFalse(CallController.getInstance().fullscreenMode);
        assertEquals(View.VISIBLE, activity.inCallFragment.controls.getVisibility());
    }

    @Test
    public void theKeypadButtonShowsTheDialPadAndEachKeyPlaysItsToneOnTheCall() throws RemoteException {
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();

        // Child 0 of controls opens the keypad, which becomes fragment 0 in the activity's support
        // fragment manager.
        activity.inCallFragment.controls.getChildAt(0).performClick();
        idle();
        DialpadFragment keypad = (DialpadFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((View) findText(keypad.getView(), "5").getParent()).performClick();
        ((View) findText(keypad.getView(), "0").getParent()).performClick();

        // Each key press logs a play and then a stop for the same call, so two presses give four
        // entries in order.
        assertEquals(List.of("playDtmfTone tc1 5", "stopDtmfTone tc1", "playDtmfTone tc1 0", "stopDtmfTone tc1"), telecomLog);
        // numberField is static on DialpadFragment, so the digits pressed on the in-call keypad
        // appear in that shared field.
        assertEquals("50", DialpadFragment.numberField.getText().toString());
    }

    @Test
    public void backFromTheInCallKeypadGivesTheMainKeypadItsOwnField() throws RemoteException {
        // The main screen's keypad is opened first and its static numberField is captured. This
        // lets the test check whether the in-call keypad leaves that reference in place when it
        // closes.
        TestPhone.setUpDone();
        View mainKeypad = TestPhone.fragment(TestPhone.openTab(3), DialpadFragment.class).getView();
        AutoResizeEditText mainField = DialpadFragment.numberField;
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();
        activity.inCallFragment.controls.getChildAt(0).performClick();
        idle();
        View keypad = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ((View) findText(keypad, "5").getParent()).performClick();

        // Back pops the in-call keypad, leaving the support fragment manager with no fragments.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        // numberField must point to the main keypad's field again. A tap on its 7 then gives "7";
        // if the in-call field were still in use, the earlier 5 would make it "57".
        assertSame(mainField, DialpadFragment.numberField);
        ((View) findText(mainKeypad, "7").getParent()).performClick();
        assertEquals("7", mainField.getText().toString());
    }

    @Test
    public void aPostDialWaitAsksToSendTheRemainingTonesAndYesSendsThemNoStopsThem() throws RemoteException {
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        InCallActivity activity = openInCallScreen();

        // Telecom reports a post-dial wait on tc1 with "1234" still to send. The activity shows a
        // WaitPromptDialogFragment tagged wait_prompt in the platform fragment manager, not the
        // support one.
        inCallService.setPostDialWait("tc1", "1234");
        idle();
        AlertDialog prompt = (AlertDialog) ((WaitPromptDialogFragment) activity.getFragmentManager().findFragmentByTag("wait_prompt")).getDialog();
        // The prompt's message is the wait_prompt_str string with the remaining digits appended.
        assertEquals(activity.getString(R.string.wait_prompt_str) + "1234", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button sends postDialContinue with true. The log is cleared afterwards, so
        // only the negative answer is checked for the second wait.
        assertEquals(List.of("postDialContinue tc1 true"), telecomLog);

        telecomLog.clear();
        inCallService.setPostDialWait("tc1", "56");
        idle();
        prompt = (AlertDialog) ((WaitPromptDialogFragment) activity.getFragmentManager().findFragmentByTag("wait_prompt")).getDialog();
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("postDialContinue tc1 false"), telecomLog);
    }

    @Test
    public void thePostDialPromptStillAnswersAfterTheScreenIsRecreated() throws RemoteException {
        telecomSends("tc1", Call.STATE_ACTIVE, "5550100");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built by hand from the started intent, so that the test holds a
        // controller that can recreate it.
        ActivityController<InCallActivity> controller = Robolectric.buildActivity(InCallActivity.class, intent).setup();
        inCallService.setPostDialWait("tc1", "1234");
        idle();

        // After recreation, the prompt found by its tag must still send its answer to Telecom for
        // tc1.
        InCallActivity activity = controller.recreate().get();
        idle();
        ((AlertDialog) ((WaitPromptDialogFragment) activity.getFragmentManager().findFragmentByTag("wait_prompt")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(List.of("postDialContinue tc1 true"), telecomLog);
    }
}
