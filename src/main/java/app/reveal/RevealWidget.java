package app.reveal;

import android.animation.TypeEvaluator;
import android.util.Property;

/**
 * A view whose content is revealed in a circle; RevealAnimations moves its reveal info.
 */
public interface RevealWidget {

  RevealInfo getRevealInfo();

  void setRevealInfo(RevealInfo revealInfo);

  /** Called when a reveal animation starts. */
  void onRevealStart();

  /** Called when a reveal animation ends. */
  void onRevealEnd();

  /** Center and radius of the reveal circle. */
  final class RevealInfo {
    /**
     * Immutable; the evaluator builds a new one for each animation frame.
     */
    public final float centerX;
    public final float centerY;
    public final float radius;

    public RevealInfo(float centerX, float centerY, float radius) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.radius = radius;
    }
  }

  /** The widget's reveal info, as an animator property. */
  final class RevealProperty extends Property<RevealWidget, RevealInfo> {
    public static final RevealProperty INSTANCE = new RevealProperty();

    public RevealProperty() {
      // Get and set go through the widget methods, so the name is only a label.
      super(RevealInfo.class, "revealInfo");
    }

    @Override
    public RevealInfo get(RevealWidget widget) {
      return widget.getRevealInfo();
    }

    @Override
    public void set(RevealWidget widget, RevealInfo revealInfo) {
      widget.setRevealInfo(revealInfo);
    }
  }

  /** Moves center and radius in a straight line from start to end. */
  final class RevealEvaluator implements TypeEvaluator<RevealInfo> {
    public static final RevealEvaluator INSTANCE = new RevealEvaluator();

    @Override
    public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
      // Fraction 0.5 from radius 0 to 100 gives 50; fractions outside 0 to 1 extrapolate past the
      // ends.
      return new RevealInfo(
          start.centerX + fraction * (end.centerX - start.centerX),
          start.centerY + fraction * (end.centerY - start.centerY),
          start.radius + fraction * (end.radius - start.radius));
    }
  }
}
