package app.callui2;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks a text view's text so one line fits its width.
 */
public final class TextResizer {

    /**
     * Starts from originalTextSize and scales it down by the overflow, but not below minTextSize.
     * Nothing happens before the view has a width.
     */
    public static void resizeText(TextView textView, int originalTextSize, int minTextSize) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return;
        }
        // Reset to the original size before measuring, so the ratio is taken against it and text
        // that fits again grows back.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        // Example: 300 px of room for 400 px of text gives 0.75, so a 40 px size becomes 30 px.
        // Empty text measures 0, the ratio is infinite, and the size stays.
        float ratio = width / textView.getPaint().measureText(textView.getText().toString());
        if (ratio < 1.0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(minTextSize, originalTextSize * ratio));
        }
    }
}
