/*
 * Dialpad key handler: action 0 types 7 and any other action types 2, both through
 * DialpadFragment.sendKeyEvent with the owner's context.
 */
package app.contacts2;

import android.view.KeyEvent;
import android.view.View;

public final class DialKeyAltClickListener implements View.OnClickListener {
    public final int action;
    public final DialpadFragment owner;

    public DialKeyAltClickListener(DialpadFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_7, this.owner.context);
                return;
            // DialpadFragment wires action 1 to key 2 and action 0 to key 7.
            default:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_2, this.owner.context);
                return;
        }
    }
}
