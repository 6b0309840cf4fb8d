package app.callui2;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lw.iosdialer.callscreen.fixed.InCallFragment;

/**
 * Runs once after the held-call bar is laid out again: grows it back in if it is still shown.
 */
public final class SecondaryInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final InCallFragment owner;

  public SecondaryInfoLayoutListener(InCallFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onGlobalLayout() {
    View bar = owner.secondaryCallInfo;
    // Removed first so that later layout passes, including those during the animation, don't start
    // it again.
    bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // A bar that was hidden in the meantime is left as it is.
    if (bar.getVisibility() == View.VISIBLE) {
      ViewAnimUtils.scaleAnimate(bar, 0, 1, -1, new ViewScaleResetListener(bar), ViewAnimUtils.decelerateInterpolator);
    }
  }
}
