package app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

/**
 * A list row that draws a thin divider along its bottom, starting where the text column starts.
 */
public class ContactRow extends LinearLayout {
    public int dividerStart;
    public Paint dividerPaint;

    public ContactRow(Context context, int dividerStart) {
        super(context);
        this.dividerStart = dividerStart;
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(Color.parseColor("#888888"));
        this.dividerPaint.setStrokeWidth(1f);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Background first, so the divider draws over it.
        super.onDraw(canvas);
        // One pixel up from the bottom keeps the 1 px line inside the view; at getHeight() it
        // would be clipped.
        float y = getHeight() - 1;
        canvas.drawLine(this.dividerStart, y, getWidth(), y, this.dividerPaint);
    }
}
