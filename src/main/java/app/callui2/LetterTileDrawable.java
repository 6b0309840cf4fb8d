/*
 * Drawable that fills a colored square or circle, then draws either the uppercase first letter of
 * its letter string or an icon picked by tileType. The fill color comes from hashing contactType
 * into a color array. The first constructor loads resources into static fields, and the text paint
 * and glyph rectangle are static too, so all tiles share them; each draw copies this tile's alpha
 * and color filter onto the shared paint first.
 */
package app.callui2;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lw.iosdialer.callscreen.R;

public final class LetterTileDrawable extends Drawable{
	/**
	 * Filled once, by the first constructor to run; later constructors ignore their Resources
	 * argument.
	 */
	public static TypedArray tileColors;
	public static int semiWhiteColor;
	public static int whiteColor;
	public static float letterToTileRatio;
	public static Drawable secondaryDrawable;
	public static Drawable tertiaryDrawable;
	public static Drawable defaultDrawable;

	/**
	 * Holds only this tile's alpha and color filter; shapes and letter are painted with the shared
	 * textPaint.
	 */
	public final Paint paint = new Paint();
	// Shared objects used to draw the letter onto the tile.
	public static final Paint textPaint = new Paint();
	/**
	 * Inside draw a local named bounds hides this field, so this.bounds there means this shared
	 * glyph rectangle.
	 */
	public static final Rect bounds = new Rect();
	public static final char[] firstChar = new char[1];

	/**
	 * 2 and 3 pick the secondary and tertiary icons, any other value the default icon; 3 also
	 * forces the semi-white fill.
	 */
	public int tileType = 1;

	public String letter;
	public String contactType;
	/**
	 * Scale of the letter/icon drawn on the tile.
	 */
	public float scale = 1.0f;
	/**
	 * Vertical offset of the letter/icon drawn on the tile, as a fraction of the tile height.
	 */

	public float verticalOffset = 0.0f;
	/**
	 * Flag denoting whether to draw the tile as a circle or not.
	 */
	public boolean drawCircle = false;

	{
		paint.setDither(true);
	}

	public LetterTileDrawable(Resources res) {
		if (tileColors == null) {
			tileColors = res.obtainTypedArray(R.array.letter_tile_colors);
			semiWhiteColor = res.getColor(R.color.semi_white);
			whiteColor = res.getColor(R.color.white);
			letterToTileRatio = res.getFraction(R.dimen.letter_to_tile_ratio, 1, 1);
			secondaryDrawable = res.getDrawable(R.drawable.ic_launcher_background);
			tertiaryDrawable = res.getDrawable(R.drawable.ic_launcher_background);
			defaultDrawable = res.getDrawable(R.drawable.ic_launcher_background);
			defaultDrawable.setLevel(1);

			textPaint.setTypeface(Typeface.create(
					res.getString(R.string.letter_tile_letter_font_family), Typeface.NORMAL));
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setAntiAlias(true);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		final Rect bounds = getBounds();
		if (!isVisible() || bounds.isEmpty()) {
			return;
		}

		// The shared paint may still carry another tile's settings, so color, alpha and filter are
		// set again on every draw.
		textPaint.setColor(pickColor(contactType));
		textPaint.setAlpha(paint.getAlpha());
		textPaint.setColorFilter(paint.getColorFilter());

		// The circle's radius is half the shorter edge by integer division: a 101 by 80 tile gets
		// radius 40.
		final int minEdgeLength = Math.min(bounds.width(), bounds.height());
		if (drawCircle) {
			canvas.drawCircle(bounds.centerX(), bounds.centerY(), minEdgeLength / 2, textPaint);
		} else {
			canvas.drawRect(bounds, textPaint);
		}

		// Only ASCII letters are drawn; empty or null text, digits and other scripts fall back to
		// an icon.
		if (!TextUtils.isEmpty(letter) && isEnglishLetter(letter.charAt(0))) {
			firstChar[0] = Character.toUpperCase(letter.charAt(0));
			// E.g. scale 1, ratio 0.5 and an 80-pixel edge give a 40-pixel letter.
			textPaint.setTextSize(scale * letterToTileRatio * minEdgeLength);
			textPaint.getTextBounds(firstChar, 0, 1, this.bounds);
			textPaint.setColor(whiteColor);
			// The baseline sits half a glyph height below the center, which centers the glyph:
			// center 40, offset 0 and a 30-pixel glyph give 55.
			canvas.drawText(firstChar, 0, 1,
					bounds.centerX(),
					bounds.centerY() + verticalOffset * bounds.height() +
							this.bounds.height() / 2,
					textPaint);
		} else {
			Drawable drawable = null;
			switch (tileType) {
				case 3:
					drawable = tertiaryDrawable;
					break;
				case 2:
					drawable = secondaryDrawable;
					break;
				case 1:
				default:
					drawable = defaultDrawable;
					break;
			}

			final Rect tempBounds = copyBounds();
			// E.g. scale 1 on an 80 by 60 tile gives half size 30: a 60 by 60 box at the center,
			// shifted by verticalOffset times the height.
			final int halfIconSize = (int) (scale * Math.min(tempBounds.width(),
					tempBounds.height()) / 2);
			tempBounds.set(tempBounds.centerX() - halfIconSize,
					(int) (tempBounds.centerY() - halfIconSize + verticalOffset * tempBounds.height()),
					tempBounds.centerX() + halfIconSize,
					(int) (tempBounds.centerY() + halfIconSize + verticalOffset * tempBounds.height()));
			drawable.setDither(true);
			drawable.setFilterBitmap(true);
			drawable.setBounds(tempBounds);
			drawable.setAlpha(paint.getAlpha());
			drawable.draw(canvas);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// A circle, or a lowered alpha, leaves pixels uncovered.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	private int pickColor(String identifier) {
		// String.hashCode() is stable, so the same identifier always maps to the same color.
		if (TextUtils.isEmpty(identifier)  || tileType == 3) {
			return semiWhiteColor;
		}
		// E.g. a hash of -7 with 5 colors gives index 2; an entry that is not a color falls back
		// to semi-white.
		int colorIndex = Math.abs(identifier.hashCode()) % tileColors.length();
		return tileColors.getColor(colorIndex, semiWhiteColor);
	}

	private boolean isEnglishLetter(char c) {
		return 'A' <= c && c <= 'Z' || 'a' <= c && c <= 'z';
	}

}
