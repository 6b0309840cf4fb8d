/*
 * Hides its view when a fade-out ends; a cancelled fade also sets alpha to 0, leaving the view
 * transparent as well as gone.
 */
package app.callui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewHideAnimatorListener extends AnimatorListenerAdapter {
  public final View view;

  public ViewHideAnimatorListener(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    view.setVisibility(View.GONE);
    view.setAlpha(0f);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.setVisibility(View.GONE);
  }
}
