/*
 * A shared stateless touch listener that focuses the search field and shows its cursor at first
 * touch.
 */
package app.contacts2;

import android.view.MotionEvent;
import android.view.View;

public final class SearchTouchListener implements View.OnTouchListener {
    public static final SearchTouchListener INSTANCE = new SearchTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ContactsFragment.searchField.requestFocus();
        ContactsFragment.searchField.setCursorVisible(true);
        // Returning false lets the EditText still handle the touch, placing the caret and opening
        // the keyboard.
        return false;
    }
}
