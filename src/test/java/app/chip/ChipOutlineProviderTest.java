/*
 * Checks that ChipOutlineProvider reports a chip's outline as the rounded rectangle of its chip
 * drawable. The test lays out and draws a real Chip inside a Robolectric activity, asks the
 * provider to fill an Outline, and then compares the outline's rect and radius with the drawable.
 */
package app.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChipOutlineProviderTest {

    @Test
    public void outlineIsTheChipsRoundedShape() {
        // A fully set-up activity gives the chip a themed context to read its attributes from.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Chip chip = new Chip(activity);
        chip.setText("Mobile");
        // Exact 300 by 100 specs fix the chip's size, so the drawable bounds compared below are
        // known.
        chip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        chip.layout(0, 0, 300, 100);
        // Drawing gives the chip drawable its bounds.
        chip.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
        Outline outline = new Outline();

        new ChipOutlineProvider(chip).getOutline(chip, outline);

        Rect rect = new Rect();
        // getRect returns true only when the outline is a rect or rounded rect, so this fails if
        // the provider set a path or left the outline empty.
        assertTrue(outline.getRect(rect));
        assertEquals(chip.getChipDrawable().getBounds(), rect);
        assertTrue(outline.getRadius() > 0);
    }
}
