package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Creates circular reveal animators for a {@link RevealWidget}.
 */
public final class RevealAnimations {

  /**
   * Creates an animator that moves the widget's reveal to the given center and radius
   * while playing a circular reveal from the widget's current radius.
   *
   * @param widget The revealed widget; it must also be a {@link View}.
   * @param centerX The new x-coordinate of the center of the reveal.
   * @param centerY The new y-coordinate of the center of the reveal.
   * @param endRadius The new radius of the reveal.
   * @return An animator that performs the circular reveal.
   * @throws IllegalStateException if the widget has no reveal info set.
   */
    public static Animator createRevealAnimator(RevealWidget widget, float centerX, float centerY, float endRadius) {
        // The property animator moves the stored reveal info to the target, while the platform
        // reveal clips the view.
        ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(widget, RevealWidget.RevealProperty.INSTANCE, RevealWidget.RevealEvaluator.INSTANCE, new RevealWidget.RevealInfo(centerX, centerY, endRadius));
        RevealWidget.RevealInfo revealInfo = widget.getRevealInfo();
        // The platform reveal needs the current radius as its start, so missing reveal info is an
        // error instead of a guess.
        if (revealInfo != null) {
            // The center is truncated to whole pixels for the platform call, while the property
            // animator keeps the float values.
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal((View) widget, (int) centerX, (int) centerY, revealInfo.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(revealInfoAnimator, revealAnimator);
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
}
