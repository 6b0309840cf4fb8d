/*
 * A radio button that can tint itself with Material theme colours. The constructor wraps the
 * context in the Material theme overlay, applies an explicit buttonTint when one is set and reads
 * useMaterialThemeColors. On attach the theme-based tint list is applied only when that flag is on
 * and no tint is set, and setUseMaterialThemeColors turns it on or off later.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import androidx.core.widget.CompoundButtonCompat;

import com.lw.iosdialer.callscreen.R;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialRadioButton extends AppCompatRadioButton {
   /**
    * Row order must match the colours array: enabled+checked, enabled+unchecked, disabled+checked,
    * disabled+unchecked; a negative attribute means that state is absent.
    */
   public static final int[][] ENABLED_CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked},
         {android.R.attr.state_enabled, -android.R.attr.state_checked},
         {-android.R.attr.state_enabled, android.R.attr.state_checked},
         {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
   public ColorStateList tintList;
   public boolean useMaterialThemeColors;

   public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
      // The theme overlay wraps the context before the super call, so getContext() below returns
      // the themed context that the styled attributes resolve against.
      super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);
      Context themedContext = this.getContext();
      TypedArray array = themedContext.obtainStyledAttributes(attrs, R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
      // buttonTint is an explicit button tint. It is applied only when the attribute is set, which
      // leaves the default tint otherwise.
      if (array.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
         CompoundButtonCompat.setButtonTintList(this, array.getColorStateList(R.styleable.MaterialRadioButton_buttonTint));
      }

      this.useMaterialThemeColors = array.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
      // The TypedArray is recycled only after every attribute has been read.
      array.recycle();
   }

   /**
    * Built once and cached in tintList, so later theme changes do not alter it.
    */
   private ColorStateList getMaterialThemeColorsTintList() {
      if (this.tintList == null) {
         int activated = MaterialColors.getColor(this, R.attr.colorControlActivated);
         int onSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
         int surface = MaterialColors.getColor(this, R.attr.colorSurface);
         // colors for enabled/checked, enabled/unchecked, disabled/checked, disabled/unchecked
         int[] colors = {MaterialColors.layer(surface, activated, 1.0F), MaterialColors.layer(surface, onSurface, 0.54F),
               MaterialColors.layer(surface, onSurface, 0.38F), MaterialColors.layer(surface, onSurface, 0.38F)};
         this.tintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
      }

      return this.tintList;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // An explicit tint set by XML or code wins, because the theme colours apply only while no
      // tint list is set.
      if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
         this.setUseMaterialThemeColors(true);
      }

   }

   public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
      this.useMaterialThemeColors = useMaterialThemeColors;
      if (useMaterialThemeColors) {
         CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
      } else {
         // Turning the flag off clears any button tint, including one set elsewhere.
         CompoundButtonCompat.setButtonTintList(this, null);
      }

   }
}
