/*
 * Dialpad key handler: action 0 types 6 and any other action types 1, both through
 * DialpadFragment.sendKeyEvent with the owner's context.
 */
package app.contacts2;

import android.view.KeyEvent;
import android.view.View;

public final class DialKeyClickListener implements View.OnClickListener {
    public final int action;
    public final DialpadFragment owner;

    public DialKeyClickListener(DialpadFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_6, this.owner.context);
                return;
            // DialpadFragment wires action 1 to key 1 and action 0 to key 6.
            default:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_1, this.owner.context);
                return;
        }
    }
}
