/*
 * A custom View for answering a call by dragging a white circular thumb with an icon along a
 * translucent pill-shaped track. onTouch moves thumbX and sets the dragging, grabbedLeft and
 * dragOffset fields, and onDraw renders from them. Releasing past three quarters of the width
 * snaps the thumb to the end and answers through the presenter reached via the listener, which
 * must be an AnswerScreen.SliderListener. Any shorter release animates the thumb back to its rest
 * position at centerX.
 */
package garrebex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.fixed.AnswerPresenter;
import com.lw.iosdialer.callscreen.fixed.AnswerScreen;
import com.lw.iosdialer.callscreen.fixed.CallController;

import app.callui2.InCallLog;
import app.callui2.CallManager;

public final class AnswerSlider extends View implements View.OnTouchListener {



    public boolean dragging = false;

    public boolean grabbedLeft = false;
    public float dragOffset;

    public float centerX;
    public float centerY;
    public float thumbX;

    public float maxX;

    public int inset = 0;
    public  int width;
    public  int height;
    public  int thumbRadius;

    public RectF trackBounds;

    public Paint trackPaint;
    public Paint thumbPaint;

    public Bitmap icon;


    public TextPaint labelPaint;

    public float settleX = 0;

    public OnSliderChangeListener listener;

    public AnswerSlider(Context context, int width, int height) {
        super(context);

        this.width = width;
        this.height = height;

        // Integer geometry: for width 500 and height 100, inset is 4, thumbRadius 46, the rest
        // position centerX 50 and the end position maxX 450.
        inset = height/25;
        thumbRadius = height / 2 - inset;

        centerX = centerY = thumbX = height / 2;
        maxX = width - (this.height / 2);

        settleX = 0;

        trackBounds = new RectF();
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#80FFFFFF"));
        thumbPaint.setColor(Color.parseColor("#FFFFFF"));
        setOnTouchListener(this);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        float scale = getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(18 * scale);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_call_green_transparent);
        icon = Bitmap.createScaledBitmap(icon, thumbRadius, thumbRadius, false);


    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track's left edge follows the thumb, so the track shrinks from the left as the thumb
        // advances; at rest in the example it starts at 50 - 46 - 4 = 0.
        trackBounds.set(
                thumbX - thumbRadius - inset,
                0,
                width,
                height
        );

        canvas.drawRoundRect(trackBounds, height / 2, height / 2, trackPaint);

        // The label is hidden while dragging and once the thumb sits at the end.
        if(!dragging && thumbX != maxX) {
            canvas.drawText("slide to answer", width * 0.62f, height * 0.55f, labelPaint);
        }

        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
        // The icon was scaled to thumbRadius square, so offsetting by half the radius centres it
        // on the thumb.
        canvas.drawBitmap(icon, thumbX - thumbRadius / 2, centerY - thumbRadius / 2, null);

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                grabbedLeft = false;

                // The hit test uses the rest position centerX, not the current thumbX, so only a
                // touch within thumbRadius of the start grabs the thumb.
                if (event.getX() > centerX - thumbRadius && event.getX() < centerX + thumbRadius) {
                    // The touch-to-centre distance is kept during the drag: a touch at x=30 with
                    // centerX 50 gives offset 20 and grabbedLeft true, so a move to x=130 puts the
                    // thumb at 150.
                    dragOffset = Math.abs(event.getX() - centerX);
                    grabbedLeft = event.getX() > centerX ? false : true;
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (grabbedLeft) {
                        thumbX = event.getX()+dragOffset;
                    } else {
                        thumbX = event.getX()-dragOffset;
                    }

                    // These branches keep thumbX within centerX to maxX, and each one redraws.
                    if (thumbX >= maxX) {
                        thumbX = maxX;
                        invalidate();
                    } else if (thumbX <= centerX) {
                        thumbX = centerX;
                        invalidate();
                    } else if (thumbX >= centerX && thumbX <= maxX) {
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {

                    if (grabbedLeft) {
                        // The release position is recomputed from the final event without
                        // clamping, so it may lie outside the track.
                        thumbX = event.getX()+dragOffset;
                    } else {
                        thumbX = event.getX()-dragOffset;
                    }

                    // In the 500-wide example the threshold is 375.
                    if (thumbX > width * 0.75f) {
                        thumbX = maxX;
                        // Slid far enough: answer the incoming call (or accept the upgrade request).
                        AnswerScreen.SliderListener sliderListener = (AnswerScreen.SliderListener) listener;
                        AnswerPresenter presenter = sliderListener.owner.presenter;
                        Context context = sliderListener.context;
                        // With no callId nothing is answered, but the thumb still stays at the end
                        // and is redrawn.
                        if (presenter.callId != null) {
                            // The branch depends only on upgradeState being 3; both paths pass a
                            // video state of 0.
                            if (presenter.call.upgradeState == 3) {
                                InCallLog.debug(presenter,
                                        new StringBuilder().append("onAnswer (upgradeCall) mCallId=").append(presenter.callId)
                                        .append(" videoState=").append(0).toString());
                                CallController.getInstance().upgradeCall(0, context);
                            } else {
                                InCallLog.debug(presenter,
                                        new StringBuilder().append("onAnswer (answerCall) mCallId=").append(presenter.callId)
                                        .append(" videoState=").append(0).toString());
                                CallManager.getInstance().answerCall(presenter.call.callId, 0);
                            }
                        }
                        invalidate();
                    }else {
                        // The return animation starts from the release position, capped at maxX.
                        if (thumbX > maxX) {
                            settleX = maxX;
                        } else {
                            settleX = thumbX;
                        }
                        dragOffset = 0;
                        ValueAnimator animator = ValueAnimator.ofFloat(settleX, centerX);
                        // Duration is 0.6 ms per pixel, truncated to long: returning from 300 to
                        // 50 takes 150 ms.
                        animator.setDuration((long) (Math.abs(settleX - centerX) * 0.6f));
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // dragging stays true from the touch down until the animation ends
                                // or is cancelled, so the label reappears only after the thumb is
                                // back.
                                thumbX = (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        });
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                dragging = false;
                                grabbedLeft = false;
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                dragging = false;
                                grabbedLeft = false;
                            }
                        });
                        animator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag puts the thumb back at rest and answers nothing.
                thumbX = centerX;
                dragging = false;
                grabbedLeft = false;
                invalidate();
                break;

        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * A marker interface with no methods; the slider uses the listener only through the cast on
     * release.
     */
    public interface OnSliderChangeListener {
    }

    /**
     * Must be set before a release past the threshold, which reads the listener.
     */
    public void setOnSliderChangeListener(OnSliderChangeListener listener) {
        this.listener = listener;
    }
}
