/*
 * Forwards an animator's start and end callbacks to the reveal widget as onRevealStart and
 * onRevealEnd; cancel and repeat are ignored.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RevealAnimatorListener extends AnimatorListenerAdapter  {

  public final RevealWidget reveal;

  public RevealAnimatorListener(RevealWidget reveal) {
    this.reveal = reveal;
  }

  @Override public final void onAnimationEnd(Animator animation) {
    this.reveal.onRevealEnd();
  }

  @Override public final void onAnimationStart(Animator animation) {
    this.reveal.onRevealStart();
  }
}
