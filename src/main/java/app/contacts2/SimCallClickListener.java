/*
 * Handler shared by several controls. Action 0 types 9, action 2 types 4, and action 1 places a
 * call on SIM slot 1. Any other action requests READ_CONTACTS for a ContactsFragment owner.
 */
package app.contacts2;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.callui.DialerHelper;

public final class SimCallClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment owner;

    /**
     * Actions 0 to 2 need a DialpadFragment owner and any other action needs a ContactsFragment,
     * because onClick casts the owner to match.
     */
    public SimCallClickListener(Fragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_9, ((DialpadFragment) this.owner).context);
                return;
            // Wired to the large dual-SIM call button labelled 2 when pref_sim_selected is 1.
            case 1:
                DialpadFragment.placeCall(((DialpadFragment) this.owner).context, ((DialpadFragment) this.owner).activity, 1);
                return;
            case 2:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_4, ((DialpadFragment) this.owner).context);
                return;
            default:
                DialerHelper.requestPermission(((ContactsFragment) this.owner).requireActivity(), "android.permission.READ_CONTACTS");
                return;
        }
    }
}
