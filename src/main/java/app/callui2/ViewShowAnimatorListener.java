/*
 * Makes its view visible as a fade-in starts and sets alpha 1 on cancel, so an interrupted fade
 * leaves it fully opaque; the end does nothing.
 */
package app.callui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewShowAnimatorListener extends AnimatorListenerAdapter {
  public final View view;

  public ViewShowAnimatorListener(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    view.setAlpha(1f);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
  }
}
