package com.lw.iosdialer.callscreen.fixed;

import android.content.Context;
import android.telecom.Call;
import android.telecom.VideoProfile;

/**
 * One call as the in-call screen sees it. state uses the screen's own codes below, not
 * Call.STATE_*; upgradeState 3 means the other side asks to turn the call into a video call.
 */
public final class CallState {
  /**
   * These are the screen's own codes. fromTelecom is the only mapping from Telecom's states.
   */
  public static final int ACTIVE = 3;
  public static final int INCOMING = 4;
  public static final int DIALING = 6;
  public static final int ONHOLD = 8;
  public static final int DISCONNECTING = 9;
  public static final int DISCONNECTED = 10;

  public final Call call;
  public final String callId;
  public int state;
  public int upgradeState;

  public CallState(Call call) {
    this.call = call;
    // Derived from the Call object's identity hash, so it stays the same for this Call object for
    // its lifetime.
    this.callId = "call" + System.identityHashCode(call);
    // Mapped from the state at the moment Telecom adds the call. Later changes arrive through
    // CallWatcher.
    this.state = fromTelecom(call.getState());
  }

  public static int fromTelecom(int telecomState) {
    switch (telecomState) {
      case Call.STATE_RINGING:
        return INCOMING;
      case Call.STATE_ACTIVE:
        return ACTIVE;
      case Call.STATE_HOLDING:
        return ONHOLD;
      case Call.STATE_DISCONNECTING:
        return DISCONNECTING;
      case Call.STATE_DISCONNECTED:
        return DISCONNECTED;
      default:
        // New, connecting, dialing or waiting for a SIM to be picked.
        return DIALING;
    }
  }

  // Only a video call has a picture to show full screen.
  public boolean supportsFullscreen(Context context) {
    // Reads the current video state each time, so it follows upgrades.
    return VideoProfile.isVideo(call.getDetails().getVideoState());
  }

  @Override
  public String toString() {
    return callId + " state " + state;
  }
}
