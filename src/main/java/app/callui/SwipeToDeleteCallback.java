/*
 * Lets a RecyclerView row be swiped left to reveal red "Delete" buttons instead of being removed.
 * onChildDraw gets a row's buttons from the subclass's createButtons once per adapter position and
 * caches them. It then scales the swipe distance to the buttons' room and paints each button,
 * recording its bounds. onSwiped marks the row open and makes its buttons the ones taps are tested
 * against. A SwipeTouchListener on the RecyclerView sends taps on the open row to the
 * GestureDetector, whose SwipeGestureListener clicks the hit button; a touch elsewhere queues the
 * row in pendingRemovals, which processPendingRemovals rebinds.
 */
package app.callui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.iosdialer.callscreen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    /**
     * Adapter position of the open row, or -1 when none is open; SwipeTouchListener ignores
     * touches while it is negative.
     */
    public int swipedPosition;
    public int swipeWidth;
    public int viewHeight;
    public float swipeThreshold;
    public GestureDetector gestureDetector;


    @SuppressLint({"ClickableViewAccessibility"})
    public SwipeToDeleteCallback(final Context context, RecyclerView recyclerView, final int swipeWidth, final int viewHeight) {
        super();

        this.recyclerView = recyclerView;
        this.swipedPosition = -1;
        this.swipeThreshold = 0.5F;
        this.swipeWidth = swipeWidth;
        this.viewHeight = viewHeight;
        this.buttons = new ArrayList<SwipeButton>();
        SwipeGestureListener gestureListener = new SwipeGestureListener(this);
        this.gestureDetector = new GestureDetector(context, gestureListener);
        SwipeTouchListener touchListener = new SwipeTouchListener(this, this.recyclerView);

        // Replaces any OnTouchListener already set on the RecyclerView.
        this.recyclerView.setOnTouchListener(touchListener);
        // Maps an adapter position to the List of SwipeButton built for it.
        this.buttonCache = new HashMap();
        this.pendingRemovals = new UniqueIntList();
    }

    @Override
    public final void onChildDraw(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, float dX, final float dY, int actionState, final boolean isCurrentlyActive) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // A holder with no adapter position only resets swipedPosition; the row is neither painted
        // nor moved.
        if (adapterPosition < 0) {
            swipedPosition = adapterPosition;
        } else {

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Buttons are painted only while swiping left, where dX is negative.
                if (dX < 0) {
                    List<SwipeButton> buttons = new ArrayList();
                    // createButtons runs once per position; later frames reuse the same
                    // SwipeButton objects and overwrite their bounds.
                    if (!buttonCache.containsKey(adapterPosition)) {
                        createButtons(viewHolder, buttons);
                        buttonCache.put(adapterPosition, buttons);
                    } else {
                        buttons = (List<SwipeButton>)buttonCache.get(adapterPosition);
                    }
                    // Scale the swipe distance by the room the buttons take up
                    dX = buttons.size() * dX * this.swipeWidth / viewHolder.itemView.getWidth();
                    float buttonRight = (float)viewHolder.itemView.getRight();
                    // Each button gets an equal share of the revealed width: -120 over two buttons
                    // makes each 60 wide.
                    float dButtonWidth = -1 * dX / buttons.size();
                    float padding = 0.0F;

                    for (SwipeButton button : buttons) {
                        // Each button gets its own rectangle, laid out from the right edge.
                        RectF buttonRect = new RectF(buttonRight - dButtonWidth, viewHolder.itemView.getTop() + padding, buttonRight, viewHolder.itemView.getBottom() - padding);
                        buttonRight -= dButtonWidth;
                        Paint paint = new Paint();
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(button.textSize / 4.0F);
                        Rect textBounds = new Rect();
                        paint.setColor(Color.RED);
                        canvas.drawRect(buttonRect, paint);
                        paint.setPathEffect(null);
                        float buttonHeight = buttonRect.height();
                        float buttonWidth = buttonRect.width();
                        String title = button.title;
                        paint.getTextBounds(title, 0, title.length(), textBounds);
                        // Centres the title in the button: textBounds is measured from the
                        // baseline origin, so left and bottom are subtracted to cancel the glyphs'
                        // offset.
                        float textX = buttonWidth / 2.0F - textBounds.width() / 2.0F - textBounds.left;
                        float textY = textBounds.height() / 2.0F + buttonHeight / 2.0F - textBounds.bottom;
                        // The title only shows once the item is swiped far enough
                        if (dX < -button.textSize / 2.0F) {
                            // With textSize 200, the title is drawn white once the scaled dX is
                            // below -100.
                            paint.setColor(Color.WHITE);
                            canvas.drawText(button.title, buttonRect.left + textX, buttonRect.top + textY, paint);
                        } else {
                            canvas.drawText("", buttonRect.left + textX, buttonRect.top + textY, paint);
                        }
                        // These bounds, in RecyclerView coordinates taken from the item's edges,
                        // are what SwipeGestureListener hit-tests.
                        button.bounds = buttonRect;
                        button.position = adapterPosition;
                    }
                }
            }

            // Once per gesture the row is raised 1 above the highest elevation among its siblings;
            // the tag keeps its original elevation and, once set, skips this block on later
            // frames.
            if (isCurrentlyActive && viewHolder.itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float originalElevation = ViewCompat.getElevation(viewHolder.itemView);
                float newElevation = 0.0F;
                int i = 0;

                for(int iMax = recyclerView.getChildCount(); i < iMax; ++i) {
                    View child = recyclerView.getChildAt(i);
                    if (child != viewHolder.itemView) {
                        float childElevation = ViewCompat.getElevation(child);
                        if (childElevation > newElevation) {
                            newElevation = childElevation;
                        }
                    }
                }

                ViewCompat.setElevation(viewHolder.itemView, newElevation + 1.0F);
                viewHolder.itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }

            // The row slides by the scaled dX, not the finger's distance, so it moves in step with
            // the buttons' widths.
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }
    }



    /**
     * Drains the queue, rebinding each non-negative position through notifyItemChanged;
     * synchronized so one caller drains at a time.
     */
    public final synchronized void processPendingRemovals() {
        while (!pendingRemovals.isEmpty()) {
            int position = (Integer) pendingRemovals.poll();
            if (position > -1) {
                recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions; only a left swipe.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * The swiped row stays open on its buttons, which from now on take the taps.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipedPosition = viewHolder.getAdapterPosition();
        buttons = (List<SwipeButton>) buttonCache.get(swipedPosition);
    }

    /**
     * Subclasses add the row's SwipeButtons to the given list; their count sets both the swipe
     * scaling and each button's width.
     */
    public abstract void createButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buttons);

    public RecyclerView recyclerView;
    /**
     * The buttons that taps are tested against; onSwiped replaces it with the open row's cached
     * list.
     */
    public List<SwipeButton> buttons;

    public HashMap buttonCache;
    public UniqueIntList pendingRemovals;
    /**
     * Title is fixed to "Delete"; textSize drives both the drawn text size (a quarter of it) and
     * the reveal threshold (half of it); bounds and position are written each time the button is
     * painted.
     */
    public static final class SwipeButton {
        public OnButtonClickListener listener;
        public String title;
        public int textSize;
        public RectF bounds;
        public int position;

       public SwipeButton(int textSize, OnButtonClickListener onClickListener) {
            super();

            this.title = "Delete";
            this.textSize = textSize;
            this.listener = onClickListener;
        }
    }

    public interface OnButtonClickListener {
        /**
         * Receives the adapter position of the row whose button was tapped.
         */
        void onClick(int position);
    }

}
