package com.lw.iosdialer.callscreen.fixed;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;

import app.callui.AppPreferences;
import app.callui.CallerInfoLoader;
import app.callui.DialerHelper;
import app.callui2.CallManager;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.dialogs.floatingDialog.MyCustomDialog;
import model.ContactItem;
import overlay.OverlayHolder;

/**
 * Telecom binds this service while the app is the default phone app and hands it every call.
 * It keeps the calls for the in-call screen, opens that screen, and after a call shows the
 * after-call pop-up.
 */
public class CallService extends InCallService {

  @Override
  public void onCallAdded(Call call) {
    // The service can start before any activity, so preferences are set up here first.
    AppPreferences.init(this);
    // The pop-up's Call button picks a SIM by this count, also when the main screen never ran.
    OverlayHolder.simCount = DialerHelper.loadSimInfo(this);
    CallerInfoLoader.currentCall = call;
    CallState callState = new CallState(call);
    // Keyed by the same callId that the answer slider passes to answerCall.
    CallManager.getInstance().calls.put(callState.callId, call);
    // The callback is registered before the screen hears of the call, so no later change is
    // missed.
    call.registerCallback(new CallWatcher(callState));
    CallTracker.instance.updateCall(callState);
    // NEW_TASK is required to start an activity from a service.
    startActivity(new Intent(this, InCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  @Override
  public void onCallRemoved(Call call) {
    // The pop-up tells of the call that ended.
    CallerInfoLoader.currentCall = call;
    // Read while currentCall still points at the ended call, so the saved details are that
    // caller's.
    ContactItem caller = CallerInfoLoader.getCallerInfo(this);
    AppPreferences prefs = AppPreferences.init(this);
    prefs.setString(R.string.pref_dialog_caller_number, caller.number);
    prefs.setString(R.string.pref_dialog_caller_name, caller.name);
    prefs.setString(R.string.pref_dialog_sim_operator, ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimOperatorName());
    prefs.setString(R.string.pref_dialog_date_time, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));

    // Tones and caller details now follow the call that is left, if any.
    CallerInfoLoader.currentCall = null;
    CallState ended = null;
    // Finds this call's entry. Any other call still live becomes currentCall, the last one in the
    // list winning.
    for (CallState callState : CallTracker.instance.calls) {
      if (callState.call == call) {
        ended = callState;
      } else {
        CallerInfoLoader.currentCall = callState.call;
      }
    }
    // Relies on the call having been tracked since onCallAdded, because ended is used without a
    // null check.
    CallManager.getInstance().calls.remove(ended.callId);
    // Marking it DISCONNECTED makes updateCall drop it from the tracker and lets the screen close
    // or show the label.
    ended.state = CallState.DISCONNECTED;
    CallTracker.instance.updateCall(ended);

    // The pop-up comes once no call is left, telling of the last one.
    if (CallManager.getInstance().calls.isEmpty()) {
      OverlayHolder.isShowing = true;
      startActivity(new Intent(this, MyCustomDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }

  /**
   * Passes Telecom's changes of one call on to the in-call screen.
   */
  public static final class CallWatcher extends Call.Callback {
    public final CallState callState;

    public CallWatcher(CallState callState) {
      this.callState = callState;
    }

    @Override
    public void onStateChanged(Call call, int state) {
      // The end of a call is handled when Telecom removes it.
      if (state == Call.STATE_DISCONNECTED) {
        return;
      }
      callState.state = CallState.fromTelecom(state);
      // The call in front is the one the keypad's tones go to.
      if (callState.state == CallState.ACTIVE) {
        CallerInfoLoader.currentCall = call;
      }
      CallTracker.instance.updateCall(callState);
    }

    @Override
    public void onPostDialWait(Call call, String remainingPostDialSequence) {
      // Needs an open in-call screen, because screen is null while there is none.
      CallTracker.instance.screen.onPostDialWait(callState, remainingPostDialSequence);
    }
  }
}
