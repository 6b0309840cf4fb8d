/*
 * Shared click handler that removes the last character from the dialpad's static number field,
 * leaving an empty field as it is.
 */
package app.contacts2;

import android.text.Editable;
import android.view.View;

import java.util.Objects;

public final class BackspaceClickListener implements View.OnClickListener {

    public static final BackspaceClickListener backspaceListener = new BackspaceClickListener();

    @Override
    public final void onClick(View v) {
        Editable editable = DialpadFragment.numberField.getText();
        Objects.requireNonNull(editable);
        String text = editable.toString();
        // The length check keeps substring from being given an end index of -1 when the field is
        // empty.
        if (text.length() >= 1) {
            DialpadFragment.numberField.setText(text.substring(0, text.length() - 1));
        }
    }
}
