package helpers;

import android.graphics.Color;
import android.widget.ImageView;

public final class TintHelper {
    /** Tints the image with the colour prefix + hex, e.g. "#" + "007AFF". */
    public static void applyColor(StringBuilder prefix, String hex, ImageView imageView) {
        // append() changes the caller's builder, so a reused prefix keeps every hex added before.
        imageView.setColorFilter(Color.parseColor(prefix.append(hex).toString()));
    }
}
