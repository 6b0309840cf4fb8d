/*
 * Drives list scrolling from drags on the letter index. Each touch records its y in the fragment,
 * converts it to a section by dividing the index height evenly among the letters, and scrolls the
 * layout manager to that letter's first position. Meanwhile the popup letter bubble is shown from
 * down to up.
 */
package app.contacts2;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class IndexTouchListener implements View.OnTouchListener {
    public final ContactsFragment fragment;
    public final List items;

    public IndexTouchListener(ContactsFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                this.fragment.indexTextView.setVisibility(View.GONE);
            }
        } else {
            // While the finger is down the parent may not intercept, so a vertical drag stays on
            // the index instead of going to an enclosing scroll or refresh container.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            this.fragment.indexTextView.setVisibility(View.VISIBLE);
        }

        view.onTouchEvent(event);
        this.fragment.touchY = event.getY();
        if (this.items != null) {
            ContactsFragment fragment = this.fragment;
            float touchY = fragment.touchY;
            int height = fragment.sideIndex.getHeight();
            // map the touch height to a section of the side index
            int section;
            if (fragment.sectionLetters.size() > 0) {
                // Height is divided by an int first: 1300 px and 26 letters give 50 px per
                // section, so touchY 260 maps to section 5. Touches past either end fail the range
                // check below and are ignored.
                section = (int) (touchY / (height / fragment.sectionLetters.size()));
            } else {
                section = 0;
            }

            if (section >= 0 && section < fragment.sectionLetters.size()) {
                String letter = fragment.sections[section];
                fragment.layoutManager.scrollToPositionWithOffset(fragment.sectionPositions.get(letter), 0);
                fragment.indexTextView.setText(letter);
            }
        }

        return true;
    }
}
