package com.lw.iosdialer.callscreen.fixed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.callui.AppPreferences;
import app.callui2.FragmentHost;
import app.callui2.WaitPromptDialogFragment;
import app.callui2.AutoResizeEditText;
import app.contacts2.DialpadFragment;
import com.lw.iosdialer.callscreen.R;

/**
 * The in-call screen: the answer screen while a call rings, the call card otherwise, and the
 * keypad over the card for tones. It closes when the last call ends.
 */
public class InCallActivity extends AppCompatActivity implements FragmentHost {
  public FrameLayout container;
  public AnswerScreen answerScreen;
  public InCallFragment inCallFragment;
  // The main screen's keypad field, given back when the keypad or this screen closes (the keypad's field is static).
  public AutoResizeEditText mainNumberField;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A call may come in while the phone is locked.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    AppPreferences.init(this);
    container = new FrameLayout(this);
    container.setId(R.id.fragment_holder);
    setContentView(container);
    // Registered before the first layout, so CallService updates from now on reach this screen.
    CallTracker.instance.screen = this;
    // The keypad over the card left the screen: the main keypad gets its field back.
    getSupportFragmentManager().addOnBackStackChangedListener(() -> {
      if (getSupportFragmentManager().getBackStackEntryCount() == 0 && mainNumberField != null) {
        DialpadFragment.numberField = mainNumberField;
        mainNumberField = null;
      }
    });
    showCallScreen();
  }

  @Override
  public void onDestroy() {
    // A newer screen may already have registered itself and must stay registered.
    if (CallTracker.instance.screen == this) {
      CallTracker.instance.screen = null;
    }
    CallController.getInstance().fullscreenMode = false;
    // Returns the main keypad's field if this screen closes while the keypad is still open.
    if (mainNumberField != null) {
      DialpadFragment.numberField = mainNumberField;
    }
    super.onDestroy();
  }

  @Override
  public void onFragmentAttached(Fragment fragment) {
    // These fields are what showCallScreen uses to tell which fragment is already shown.
    if (fragment instanceof AnswerScreen) {
      answerScreen = (AnswerScreen) fragment;
    } else if (fragment instanceof InCallFragment) {
      inCallFragment = (InCallFragment) fragment;
    }
  }

  public void onCallChanged(CallState call) {
    // Checked first, so the screen closes once the last call is gone and no fragment is swapped
    // in.
    if (CallTracker.instance.calls.isEmpty()) {
      finish();
      return;
    }
    showCallScreen();
    // One of two calls ended: say so on the card for a moment.
    if (call.state == CallState.DISCONNECTED && inCallFragment != null) {
      inCallFragment.showTemporaryLabel(CallInfo.stateLabel(this, CallState.DISCONNECTED));
    }
  }

  public void showCallScreen() {
    boolean ringing = false;
    for (CallState call : CallTracker.instance.calls) {
      if (call.state == CallState.INCOMING) {
        ringing = true;
      }
    }
    // Fragments are replaced only when switching between ringing and not ringing. The other field
    // is cleared so switching back builds it again.
    if (ringing && answerScreen == null) {
      inCallFragment = null;
      // commitNow attaches the fragment before returning. AllowingStateLoss lets it run after
      // state was saved, for example with the screen in the background.
      getFragmentManager().beginTransaction().replace(container.getId(), new AnswerScreen()).commitNowAllowingStateLoss();
    } else if (!ringing && inCallFragment == null) {
      answerScreen = null;
      getFragmentManager().beginTransaction().replace(container.getId(), new InCallFragment()).commitNowAllowingStateLoss();
    } else if (ringing) {
      // Same fragment as before, so it only refreshes.
      answerScreen.presenter.update();
    } else {
      inCallFragment.presenter.update();
    }
  }

  // true shows the keypad over the call card, its keys send tones on the call; false hides it.
  public void handleFragmentClick(boolean showDialpad) {
    if (showDialpad) {
      // Saved only once, so opening the keypad twice does not store the keypad's own field.
      if (mainNumberField == null) {
        mainNumberField = DialpadFragment.numberField;
      }
      // Added on the back stack so Back or popBackStack removes it, and the back stack listener
      // restores the field.
      getSupportFragmentManager().beginTransaction().add(container.getId(), new DialpadFragment()).addToBackStack(null).commit();
    } else {
      getSupportFragmentManager().popBackStack();
    }
  }

  // Telecom stopped at a wait character of the dialled number: ask whether to send the rest.
  public void onPostDialWait(CallState call, String remaining) {
    WaitPromptDialogFragment prompt = new WaitPromptDialogFragment(call.callId, remaining);
    prompt.show(getFragmentManager(), "wait_prompt");
  }
}
