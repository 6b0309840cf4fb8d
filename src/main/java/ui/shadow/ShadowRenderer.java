/*
 * Holds the paints and colours for drawing a shadow, all derived from one base colour whose alpha
 * setShadowColor replaces with three fixed levels.
 */
package ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    private static final int COLOR_START_AMBIENT = 68;
    private static final int COLOR_START_SPOT = 20;
    private static final int COLOR_END_AMBIENT = 0;
    
    /**
     * These are static, so all instances share the stop and colour arrays; the colour arrays start
     * as zeros.
     */
    public static final float[] stopsThree = {0.0f, 0.5f, 1.0f};
    public static final int[] colorsThree = new int[3];
    public static final float[] stopsFour = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] colorsFour = new int[4];
    
    public final Path shadowPath = new Path();
    public Paint clearPaint = new Paint();
    public final Paint ambientPaint = new Paint();
    public final Paint fillPaint;

    public final Paint blurPaint;
    
    public int spotColor;
    public int ambientColor;
    public int keyColor;
    
    /**
     * setShadowColor can run before fillPaint is assigned because it only touches ambientPaint,
     * which the field initializers create first.
     */
    public ShadowRenderer() {
        setShadowColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Copies fillPaint, so it starts with dithering and fill style.
        blurPaint = new Paint(fillPaint);
    }

    public final void setShadowColor(int shadowColor) {
        // Example: black gives ambient 0x44000000, spot 0x14000000 and key 0x00000000; the RGB
        // stays and the alpha becomes 68, 20 or 0.
        ambientColor = ColorUtils.setAlphaComponent(shadowColor, COLOR_START_AMBIENT);
        spotColor = ColorUtils.setAlphaComponent(shadowColor, COLOR_START_SPOT);
        keyColor = ColorUtils.setAlphaComponent(shadowColor, COLOR_END_AMBIENT);
        ambientPaint.setColor(ambientColor);
    }
}
