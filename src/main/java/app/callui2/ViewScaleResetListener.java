/*
 * Makes its view visible when a scale animation starts and restores scale 1 on cancel, so an
 * interrupted grow leaves normal size.
 */
package app.callui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewScaleResetListener extends AnimatorListenerAdapter {
  public final View view;

  public ViewScaleResetListener(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    view.setScaleX(1f);
    view.setScaleY(1f);
  }
}
