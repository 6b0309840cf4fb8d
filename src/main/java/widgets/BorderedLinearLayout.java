package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

/**
 * A LinearLayout on a rounded panel of the given colour (hex without '#'); the children sit
 * padding inside its edge. The panel is drawn, not set as background, so a background colour set
 * later does not remove it.
 */
public class BorderedLinearLayout extends LinearLayout {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final int padding;

    public BorderedLinearLayout(Context context, String colorHex, int padding) {
        super(context);
        this.padding = padding;
        paint.setColor(Color.parseColor("#" + colorHex));
        setPadding(padding, padding, padding, padding);
        // LinearLayout skips onDraw when it has no background; without this the panel would never
        // be drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // Drawn before super so the content sits on top. The corner radius is 3 × padding: padding
        // 10 gives 30 px corners.
        canvas.drawRoundRect(bounds, padding * 3, padding * 3, paint);
        super.onDraw(canvas);
    }
}
