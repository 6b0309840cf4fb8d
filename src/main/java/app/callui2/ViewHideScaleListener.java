/*
 * Hides its view when a shrink animation ends; a cancelled one also sets both scales to 0, leaving
 * the view gone and collapsed.
 */
package app.callui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewHideScaleListener extends AnimatorListenerAdapter {
  public final View view;

  public ViewHideScaleListener(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    view.setVisibility(View.GONE);
    view.setScaleX(0f);
    view.setScaleY(0f);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.setVisibility(View.GONE);
  }
}
