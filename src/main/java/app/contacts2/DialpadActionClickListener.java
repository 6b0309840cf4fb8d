/*
 * Click handler whose owner is typed as Object and cast for each action. Actions 0 and 2 type 8
 * and 3 on the dialpad, and action 1 adds the typed number to contacts. Any other action asks the
 * owning InCallFragment's activity to handle a fragment click.
 */
package app.contacts2;

import android.view.KeyEvent;
import android.view.View;

import app.callui.DialerHelper;
import com.lw.iosdialer.callscreen.fixed.InCallActivity;
import com.lw.iosdialer.callscreen.fixed.InCallFragment;

public final class DialpadActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    /**
     * The owner must match the action: a DialpadFragment for actions 0 to 2 and an InCallFragment
     * otherwise, or the cast in onClick throws ClassCastException.
     */
    public DialpadActionClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_8, ((DialpadFragment) this.owner).context);
                return;
            case 1:
                // The typed number is passed as the number to add.
                DialerHelper.addToContacts(((DialpadFragment) this.owner).activity, DialpadFragment.numberField.getText().toString());
                return;
            case 2:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_3, ((DialpadFragment) this.owner).context);
                return;
            default:
                InCallActivity activity = (InCallActivity) ((InCallFragment) this.owner).getActivity();
                activity.handleFragmentClick(true);
                return;
        }
    }
}
