package app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * Dial key or call button: a round tile of one colour drawn behind the children.
 */
public class ColorTileLayout extends RelativeLayout {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed sizes, not the measured ones; the circle keeps them even if the layout is sized
     * otherwise.
     */
    public final int tileWidth, tileHeight;

    /**
     * colorHex has 6 hex digits without "#".
     */
    public ColorTileLayout(Context context, int tileWidth, int tileHeight, String colorHex) {
        super(context);
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // Color.parseColor throws IllegalArgumentException on anything but valid hex; "FF0000"
        // works.
        paint.setColor(Color.parseColor("#" + colorHex));
        // A layout skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The largest circle that fits the tile, centred; the children draw over it.
        canvas.drawCircle(tileWidth / 2.0f, tileHeight / 2.0f, Math.min(tileWidth, tileHeight) / 2.0f, paint);
        super.onDraw(canvas);
    }
}
