package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

/**
 * A LinearLayout on a dark rounded panel framed in the given colour (hex without '#'), the frame
 * padding / 2 wide. The panel is drawn, not set as background, so a background colour set later
 * does not remove it.
 */
public class InnerLinearLayout extends LinearLayout {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final int padding;

    public InnerLinearLayout(Context context, String colorHex, int padding) {
        super(context);
        this.padding = padding;
        fillPaint.setColor(Color.parseColor("#E6000000"));
        framePaint.setColor(Color.parseColor("#" + colorHex));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(padding / 2f);
        // Children start at padding, beyond the frame's inner edge at padding / 2. With padding 8,
        // the frame covers 0 to 4 px and children start at 8 px.
        setPadding(padding, padding, padding, padding);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The frame is inset by half its width so all of it shows.
        bounds.set(padding / 4f, padding / 4f, getWidth() - padding / 4f, getHeight() - padding / 4f);
        // Fill first, frame second, so the frame lies over the fill's edge. With padding 8 the
        // corners are 16 px.
        canvas.drawRoundRect(bounds, padding * 2, padding * 2, fillPaint);
        canvas.drawRoundRect(bounds, padding * 2, padding * 2, framePaint);
        super.onDraw(canvas);
    }
}
