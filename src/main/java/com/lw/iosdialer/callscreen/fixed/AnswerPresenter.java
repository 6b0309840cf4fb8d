/*
 * Finds the ringing call among the tracked calls and puts a caller name on the attached answer
 * screen.
 */
package com.lw.iosdialer.callscreen.fixed;

import app.callui.CallerInfoLoader;
import app.callui2.Presenter;

/**
 * The answer screen's presenter: follows the ringing call.
 */
public final class AnswerPresenter extends Presenter<AnswerScreen> {
  public String callId;
  public CallState call;

  @Override
  public void attachView(AnswerScreen view) {
    super.attachView(view);
    update();
  }

  /**
   * Clears both fields and then rescans, so the last INCOMING call in the list wins. If there is
   * none, both fields stay null and the screen is left unchanged.
   */
  public void update() {
    call = null;
    callId = null;
    for (CallState state : CallTracker.instance.calls) {
      if (state.state == CallState.INCOMING) {
        call = state;
        callId = state.callId;
      }
    }
    if (view != null && call != null) {
      view.nameView.setText(CallerInfoLoader.getCallerInfo(view.getContext()).name);
    }
  }
}
