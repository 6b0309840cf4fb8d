/*
 * Turns a confirmed single tap into a click on the owner's swipe buttons, hit-testing the tap
 * against the bounds each button got when last drawn and calling the first match with its row's
 * adapter position.
 */
package app.callui;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        for (SwipeToDeleteCallback.SwipeButton button : owner.buttons) {
            float x = event.getX();
            float y = event.getY();
            RectF bounds = button.bounds;
            if (bounds != null && bounds.contains(x, y)) {
                button.listener.onClick(button.position);
                break;
            }
        }
        // Returns true whether or not a button was hit.
        return true;
    }

    public final SwipeToDeleteCallback owner;

    public SwipeGestureListener(SwipeToDeleteCallback owner) {

        this.owner = owner;

    }


}
