package app.callui2;

import android.view.animation.Animation;

// Scaffolding methods we must provide for AnimationListener
public abstract class EmptyAnimationListener implements Animation.AnimationListener {
	/**
	 * onAnimationEnd stays abstract, so subclasses implement only the end callback.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
