/*
 * Draws a framed avatar card in onDraw, taking all geometry from the width and height given to the
 * constructor rather than from layout. It fills and strokes a translucent rounded rectangle, then
 * draws the avatar bitmap into an off-screen bitmap at view coordinates. Through SRC_IN it keeps
 * only the part inside a rounded outline with a notch in its top edge, strokes that outline in
 * white, and ends with three concentric circles at the top centre. Every radius, margin and notch
 * size is a multiple of one unit derived from the width.
 */
package app.callui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public final class AvatarFrameView extends RelativeLayout {
    /**
     * Must be set before the first draw; onDraw reads its size without a null check.
     */
    public Bitmap avatar;

    public int width;
    public int height;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.width;
        int height = this.height;
        // Any nonzero width gives 100 here, so the percentages below are fixed: 97 for the circle
        // box and 91 for the back box.
        int scalePercent = width * 100 / width;
        // The circle spans 97% of the view, so for width 600 circleWidth is 582 and
        // circleLeft 9.
        int circlePercent = scalePercent - 3;
        int circleWidth = width * circlePercent / 100;
        int circleHeight = circlePercent * height / 100;
        int halfWidth = width / 2;
        int circleLeft = halfWidth - circleWidth / 2;
        int halfHeight = height / 2;
        int halfCircleHeight = circleHeight / 2;
        // base unit for all corner radii, margins and circle sizes
        int unit = (circleWidth + circleLeft) / 60;

        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path outlinePath = new Path();
        int halfUnit = unit / 2;
        // With unit 9, halfUnit is 4 and cornerRadius 41.
        float cornerRadius = unit * 5 - halfUnit;
        maskPaint.setPathEffect(new CornerPathEffect(cornerRadius));

        int backPercent = scalePercent - 9;
        int backWidth = width * backPercent / 100;
        int backHeight = backPercent * height / 100;
        int backLeft = halfWidth - backWidth / 2;
        int margin = unit * 2;
        // For width 600: backWidth 546, backLeft 27, margin 18, so backTop 45; the top offset
        // comes from the horizontal inset, not from the height.
        int backTop = backLeft + margin;

        // Semi-transparent frame with a white border behind the avatar
        Paint backgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundColorPaint.setPathEffect(new CornerPathEffect(unit * 7));
        outlinePath.reset();
        float outerLeft = backLeft - margin;
        float startY = backHeight / 2 + backTop;
        // The outer rectangle is the back box grown by margin on each side; the path starts and
        // ends mid-way down the left edge so all four corners are joints that CornerPathEffect
        // rounds.
        outlinePath.moveTo(outerLeft, startY);
        int backBottom = backHeight + backTop;
        float outerBottom = backBottom + margin;
        outlinePath.lineTo(outerLeft, outerBottom);
        int backRight = backWidth + backLeft;
        float outerRight = backRight + margin;
        outlinePath.lineTo(outerRight, outerBottom);
        float outerTop = backTop - margin;
        outlinePath.lineTo(outerRight, outerTop);
        outlinePath.lineTo(outerLeft, outerTop);
        outlinePath.lineTo(outerLeft, startY);

        backgroundColorPaint.setStyle(Paint.Style.FILL);
        backgroundColorPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawPath(outlinePath, backgroundColorPaint);

        backgroundColorPaint.setStyle(Paint.Style.STROKE);
        backgroundColorPaint.setStrokeWidth(3f);
        backgroundColorPaint.setColor(Color.parseColor("#FFFFFF"));
        // The same path is stroked a second time, 3 px white, over the fill.
        canvas.drawPath(outlinePath, backgroundColorPaint);

        // Draw Avatar

        Bitmap avatar = this.avatar;
        int avatarWidth = avatar.getWidth();
        int avatarHeight = avatar.getHeight();
        // The scratch bitmaps take the view's size, since the avatar is drawn at view coordinates.
        Bitmap avatarBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas avatarCanvas = new Canvas(avatarBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float avatarLeft = backLeft;
        float avatarTop = backTop;
        float avatarRight = backRight;
        float avatarBottom = backBottom;
        Rect avatarRect = new Rect(0, 0, avatarWidth, avatarHeight);
        RectF avatarRectF = new RectF(avatarLeft, avatarTop, avatarRight, avatarBottom);
        // The whole avatar is scaled into the back box, stretched if the aspect ratios differ.
        avatarCanvas.drawBitmap(avatar, avatarRect, avatarRectF, paint);
        Bitmap maskedBitmap = Bitmap.createBitmap(avatarBitmap.getWidth(), avatarBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas maskCanvas = new Canvas(maskedBitmap);

        // Outline of the avatar with a notch in the middle of the top edge
        float notchWidth = unit * 15;
        outlinePath.reset();
        outlinePath.moveTo(avatarLeft, startY);
        outlinePath.lineTo(avatarLeft, avatarBottom);
        outlinePath.lineTo(avatarRight, avatarBottom);
        outlinePath.lineTo(avatarRight, avatarTop);
        float centerX = halfWidth;
        float halfNotch = notchWidth / 2.0F;
        float notchRight = centerX + halfNotch;
        outlinePath.lineTo(notchRight, avatarTop);
        float notchSlope = notchWidth / 6.0F;
        float notchShoulderY = cornerRadius / 11.0F + avatarTop;
        outlinePath.lineTo(notchRight - notchSlope, notchShoulderY);
        float notchInset = notchWidth / 9.0F;
        float notchBottomY = avatarTop + cornerRadius;
        outlinePath.lineTo(centerX + notchInset, notchBottomY);
        outlinePath.lineTo(centerX - notchInset, notchBottomY);
        float notchLeft = centerX - halfNotch;
        outlinePath.lineTo(notchSlope + notchLeft, notchShoulderY);
        outlinePath.lineTo(notchLeft, avatarTop);
        outlinePath.lineTo(avatarLeft, avatarTop);
        outlinePath.lineTo(avatarLeft, startY);

        // Clip the avatar to the outline
        maskCanvas.drawPath(outlinePath, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.drawBitmap(avatarBitmap, 0F, 0F, maskPaint);
        // The masked result is placed at the origin because the scratch bitmaps already use view
        // coordinates.
        canvas.drawBitmap(maskedBitmap, 0F, 0F, new Paint(Paint.ANTI_ALIAS_FLAG));

        backgroundColorPaint.setStyle(Paint.Style.STROKE);
        backgroundColorPaint.setStrokeWidth(3f);
        backgroundColorPaint.setColor(Color.parseColor("#FFFFFF"));
        // The border uses the mask's corner radius so it follows the clipped edges.
        backgroundColorPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        canvas.drawPath(outlinePath, backgroundColorPaint);

        // Concentric circles at the top centre
        int circleRadius = unit * 3 / 2;
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(1f);
        maskPaint.setColor(Color.parseColor("#FFFFFF"));
        float circleY = backTop + circleRadius;
        canvas.drawCircle(centerX, circleY, circleRadius, maskPaint);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(Color.parseColor("#000000"));
        canvas.drawCircle(centerX, circleY, circleRadius - halfUnit, maskPaint);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawCircle(centerX, circleY, circleRadius - unit, maskPaint);
    }
    public AvatarFrameView(Context context, int width, int height, Bitmap avatar) {
        super(context);
        // A layout skips onDraw unless told that it draws.
        setWillNotDraw(false);
        this.avatar = avatar;
        this.width = width;
        this.height = height;
    }
}
