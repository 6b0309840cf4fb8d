/*
 * Checks that a MaterialRadioButton attached to an AppCompat activity gets a button tint. The
 * tint's enabled-and-checked color must equal the theme's colorControlActivated and differ from
 * the enabled-unchecked color.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.ColorStateList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.lw.iosdialer.callscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {

    @Test
    public void radioButtonBuildsItsThemeTintOnAttach() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With null attributes and no default style attribute, any tint must come from the theme,
        // not from XML.
        MaterialRadioButton button = new MaterialRadioButton(activity, null, 0);
        activity.setContentView(button);

        ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);

        // The 0 is only the fallback returned when no state in the list matches.
        int checked = tint.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
        int unchecked = tint.getColorForState(new int[] {android.R.attr.state_enabled}, 0);
        assertEquals(MaterialColors.getColor(button, R.attr.colorControlActivated), checked);
        // Distinct checked and unchecked colors show the tint varies by state rather than being a
        // single color.
        assertNotEquals(checked, unchecked);
    }
}
