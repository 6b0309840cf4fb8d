/*
 * Copies the outline of a chip's drawable into the view outline, so the chip's shadow and clipping
 * follow the drawable's shape; it reads the drawable on every outline request.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/**
 * Provides an outline for {@code chip}.
 */
public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(final Chip chip) {
        super();
        this.chip = chip;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void getOutline(final View view, final Outline outline) {
        final Drawable chipDrawable = chip.getChipDrawable();
        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        } else {
            // Without a drawable, alpha 0 keeps the outline from casting a shadow.
            outline.setAlpha(0.0f);
        }
    }
}
