/*
 * Text field that refits its text whenever its size or content changes, handing TextResizer a
 * reference size and a floor while resizing is enabled. The reference is the starting text size
 * and follows later setTextSize calls.
 */
package app.callui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lw.iosdialer.callscreen.R;

public class AutoResizeEditText extends AppCompatEditText {
  public int originalTextSize;
  public final int minTextSize;
  /**
   * Field initializers run only after the superclass constructor returns, so a callback made from
   * inside that constructor sees false here and skips resizing.
   */
  public boolean resizeEnabled = true;

  public AutoResizeEditText(Context context) {
    this(context, null);
  }

  public AutoResizeEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    originalTextSize = (int) getTextSize();

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeEditText);
    // Without the attribute the floor equals the starting size, leaving the text no room to
    // shrink.
    minTextSize = (int) a.getDimension(R.styleable.AutoResizeEditText_minTextSize, originalTextSize);
    a.recycle();
  }

  /**
   * The size a screen sets is the size the text shrinks from.
   */
  @Override
  public void setTextSize(float size) {
    super.setTextSize(size);
    // The argument is in scaled units but getTextSize reports pixels, so with a scale factor of 2
    // a call with 20 stores 40.
    originalTextSize = (int) getTextSize();
  }

  @Override
  public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    if(resizeEnabled) {
      TextResizer.resizeText(this, originalTextSize, minTextSize);
    }
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int previousLength, int currentLength) {
    super.onTextChanged(text, start, previousLength, currentLength);
    if(resizeEnabled) {
      TextResizer.resizeText(this, originalTextSize, minTextSize);
    }
  }

  public void setResizeEnabled(boolean resizeEnabled) {
    this.resizeEnabled = resizeEnabled;
  }
}
