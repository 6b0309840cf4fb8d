/*
 * Watches touches on the RecyclerView while a row is open. A down, up or move event whose raw y
 * lies strictly inside the open row's global visible rect goes to the owner's GestureDetector.
 * Such an event outside it queues the row for rebinding, marks no row open and drains the queue at
 * once. Other actions, and an open row with no view holder, are ignored. onTouch always returns
 * false, so the view's own touch handling still runs.
 */
package app.callui;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SwipeTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        int position = owner.swipedPosition;
        if (position < 0) {
            return false;
        } else {
            Point touchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
            RecyclerView.ViewHolder swipedHolder = recyclerView.findViewHolderForAdapterPosition(owner.swipedPosition);
            if (swipedHolder != null) {
                View swipedItem = swipedHolder.itemView;
                Rect itemRect = new Rect();
                swipedItem.getGlobalVisibleRect(itemRect);
                if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_MOVE) {
                    return false;
                }

                // Only the y coordinate is tested, so a touch beside the row but level with it
                // still counts as on it.
                if (itemRect.top < touchPoint.y && itemRect.bottom > touchPoint.y) {
                    owner.gestureDetector.onTouchEvent(event);
                } else {
                    owner.pendingRemovals.add(owner.swipedPosition);
                    owner.swipedPosition = -1;
                    owner.processPendingRemovals();
                }
            }
            return false;
        }
    }
    public final SwipeToDeleteCallback owner;
    public final RecyclerView recyclerView;

    public SwipeTouchListener(SwipeToDeleteCallback owner, RecyclerView recyclerView) {
        super();
        this.owner = owner;
        this.recyclerView = recyclerView;
    }




}
