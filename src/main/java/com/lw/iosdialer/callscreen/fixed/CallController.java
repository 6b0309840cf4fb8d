package com.lw.iosdialer.callscreen.fixed;

import android.content.Context;
import android.telecom.VideoProfile;

import app.callui2.ViewAnimUtils;

/**
 * Video upgrades and the call card's full screen mode.
 */
public final class CallController {
  /**
   * Created on first use by getInstance and kept for the life of the process.
   */
  public static CallController instance;
  public boolean fullscreenMode;

  public static CallController getInstance() {
    if (instance == null) {
      instance = new CallController();
    }
    return instance;
  }

  // Accepts the other side's request to turn the call into a video call.
  public void upgradeCall(int videoState, Context context) {
    for (CallState call : CallTracker.instance.calls) {
      // 3 marks the other side's upgrade request.
      if (call.upgradeState == 3) {
        call.call.getVideoCall().sendSessionModifyResponse(new VideoProfile(videoState));
        // Cleared so the same request is not answered twice.
        call.upgradeState = 0;
      }
    }
  }

  // Full screen hides the call card's buttons so the picture has the screen.
  public void onFullscreenModeChanged(boolean fullscreen) {
    // Needs the in-call screen open with the call card attached, because screen and card are read
    // without null checks.
    InCallFragment card = CallTracker.instance.screen.inCallFragment;
    if (fullscreen) {
      ViewAnimUtils.fadeOut(card.controls, -1);
    } else {
      ViewAnimUtils.fadeIn(card.controls, -1, 0);
    }
  }
}
