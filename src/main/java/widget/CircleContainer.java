package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

/**
 * The round avatar: paints a filled grey disc of the given size behind its children (the white
 * initials, or the photo) and clips them to it.
 */
public class CircleContainer extends RelativeLayout {
    public float circleWidth;
    public float circleHeight;
    public Paint circlePaint;
    public Path clipPath;

    public CircleContainer(Context context, float circleWidth, float circleHeight) {
        super(context);
        this.circleWidth = circleWidth;
        this.circleHeight = circleHeight;
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.circlePaint.setColor(Color.parseColor("#A5AAB5"));
        this.clipPath = new Path();
        setWillNotDraw(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Rebuilt on every draw, so a changed circleWidth or circleHeight takes effect on the next
        // frame.
        this.clipPath.reset();
        // The oval uses the fields, not the view's size, and starts at the top-left corner. Equal
        // width and height make a circle.
        this.clipPath.addOval(0, 0, this.circleWidth, this.circleHeight, Path.Direction.CW);
        // Saved and restored around the children so the clip does not reach drawing after this
        // view.
        canvas.save();
        canvas.clipPath(this.clipPath);
        // The disc goes down before the children, so a photo covers it.
        canvas.drawOval(0, 0, this.circleWidth, this.circleHeight, this.circlePaint);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
