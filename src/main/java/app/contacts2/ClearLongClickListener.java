/*
 * Shared long-press handler that empties the dialpad number field.
 */
package app.contacts2;

import android.view.View;

public final class ClearLongClickListener implements View.OnLongClickListener {

    public static final ClearLongClickListener clearListener = new ClearLongClickListener();

    @Override
    public final boolean onLongClick(View v) {
        DialpadFragment.numberField.setText("");
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
