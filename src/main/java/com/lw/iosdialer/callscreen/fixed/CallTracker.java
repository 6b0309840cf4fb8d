package com.lw.iosdialer.callscreen.fixed;

import java.util.ArrayList;

/**
 * The live calls, oldest first; tells the in-call screen whenever one changes.
 */
public final class CallTracker {
  public static CallTracker instance = new CallTracker();
  public final ArrayList<CallState> calls = new ArrayList<>();
  // The open in-call screen, null while there is none.
  public InCallActivity screen;

  public void updateCall(CallState call) {
    // A DISCONNECTED call is removed. Any other call is added once, matched by identity since
    // CallState does not override equals.
    if (call.state == CallState.DISCONNECTED) {
      calls.remove(call);
    } else if (!calls.contains(call)) {
      calls.add(call);
    }
    if (screen != null) {
      // The screen is told even about a removed call, so it can close or show the ended label.
      screen.onCallChanged(call);
    }
  }
}
