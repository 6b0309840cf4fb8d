/*
 * Sets a view's width and height each frame to animated value times scale plus base, then requests
 * layout so the size applies. With values from 0 to 1, base is the start size and scale the
 * change: value 0.5, scale 100, base 50 gives 100. The animator must produce Float values.
 */
package app.callui2;

import android.animation.ValueAnimator;
import android.view.View;

public final class SizeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;
  public final int widthScale;
  public final int widthBase;
  public final int heightScale;
  public final int heightBase;

  public SizeAnimatorUpdateListener(View view, int widthScale, int widthBase, int heightScale, int heightBase) {
    this.view = view;
    this.widthScale = widthScale;
    this.widthBase = widthBase;
    this.heightScale = heightScale;
    this.heightBase = heightBase;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    Float animatedValue = (Float) animation.getAnimatedValue();
    view.getLayoutParams().width = (int) (animatedValue * widthScale + widthBase);
    view.getLayoutParams().height = (int) (animatedValue * heightScale + heightBase);
    view.requestLayout();
  }
}
