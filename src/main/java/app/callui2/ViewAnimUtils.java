/*
 * Helpers that fade or scale a view: each cancels the view's running property animation, sets the
 * start value and animates on a hardware layer with a listener that shows or hides the view. A
 * duration of -1 keeps the animator's current duration.
 */
package app.callui2;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class ViewAnimUtils {
	public static final PathInterpolator decelerateInterpolator = new PathInterpolator(0.0f, 0.0f, 0.2f, 1f);
	public static final PathInterpolator accelerateInterpolator = new PathInterpolator(0.4f, 0.0f, 1f, 1f);
	public static final PathInterpolator standardInterpolator = new PathInterpolator(0.4f, 0.0f, 0.2f, 1f);

	public static void fadeIn(View view, int duration, int startDelay) {
		// Starting from 0 makes every fade-in run its full range, even on a partly visible view.
		view.setAlpha(0.0f);
		ViewPropertyAnimator animator = view.animate();
		// Cancelling before setListener sends the cancel to the earlier listener, so an
		// interrupted fade-out hides the view before this one shows it.
		animator.cancel();
		animator.setStartDelay(startDelay);
		animator.alpha(1f).withLayer().setListener(new ViewShowAnimatorListener(view));
		if (duration != -1) {
			animator.setDuration(duration);
		}
		animator.start();
	}

	public static void fadeOut(View view, int duration) {
		view.setAlpha(1.0f);
		ViewPropertyAnimator animator = view.animate();
		animator.cancel();
		animator.alpha(0.0f).withLayer().setListener(new ViewHideAnimatorListener(view));
		if (duration != -1) {
			animator.setDuration(duration);
		}
		// A start delay left over from fadeIn is cleared, so the fade-out starts at once.
		animator.setStartDelay(0);
		animator.start();
	}

	public static void scaleAnimate(View view, int startScale, int endScale, int duration, AnimatorListenerAdapter listener, Interpolator interpolator) {
		// Scales are ints, so only whole values such as 0 and 1 fit.
		view.setScaleX(startScale);
		view.setScaleY(startScale);
		ViewPropertyAnimator animator = view.animate();
		animator.cancel();
		animator.setInterpolator(interpolator).scaleX(endScale).scaleY(endScale).setListener(listener).withLayer();
		if (duration != -1) {
			animator.setDuration(duration);
		}
		animator.setStartDelay(0);
		animator.start();
	}
}
