/*
 * Action 0 types 0 on the dialpad; any other action places a call on SIM slot 0 through
 * DialpadFragment.placeCall.
 */
package app.contacts2;

import android.view.KeyEvent;
import android.view.View;

public final class DialpadCallClickListener implements View.OnClickListener {
    public final int action;
    public final DialpadFragment owner;

    public DialpadCallClickListener(DialpadFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_0, this.owner.context);
                return;
            // DialpadFragment uses action 1 for the large call button labelled 1 on a dual-SIM
            // device when pref_sim_selected is not 1.
            default:
                DialpadFragment.placeCall(this.owner.context, this.owner.activity, 0);
                return;
        }
    }
}
