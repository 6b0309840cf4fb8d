package app.callui2;

import android.telecom.Call;

import java.util.HashMap;

/**
 * Telecom's calls by the id the in-call screen knows them by (CallState.callId); filled by the
 * in-call service.
 */
public final class CallManager {
  /**
   * Created on the first getInstance call and then kept for the process.
   */
  public static CallManager instance;
  public final HashMap<String, Call> calls = new HashMap<>();

  public static CallManager getInstance() {
    if (instance == null) {
      instance = new CallManager();
    }
    return instance;
  }

  public void answerCall(String callId, int videoState) {
    // Each method here expects callId to be a key in calls.
    calls.get(callId).answer(videoState);
  }

  public void disconnectCall(String callId) {
    calls.get(callId).disconnect();
  }

  // Telecom puts the call that was active on hold when the held one comes back.
  public void swapToForeground(String callId) {
    calls.get(callId).unhold();
  }

  public void continuePostDial(String callId, boolean proceed) {
    // True sends the remaining post-dial digits; false drops them.
    calls.get(callId).postDialContinue(proceed);
  }
}
