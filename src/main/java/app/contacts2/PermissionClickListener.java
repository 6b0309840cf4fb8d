/*
 * Requests a read permission when clicked: action 0 asks for READ_CONTACTS for a FavoriteFragment
 * owner, and any other action asks for READ_CALL_LOG for a CallLogFragment owner.
 */
package app.contacts2;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.callui.DialerHelper;
import calllog.CallLogFragment;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment owner;

    /**
     * The owner's type must match the action, because onClick casts it; a mismatch throws
     * ClassCastException.
     */
    public PermissionClickListener(Fragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                DialerHelper.requestPermission(((FavoriteFragment) this.owner).requireActivity(), "android.permission.READ_CONTACTS");
                return;
            default:
                DialerHelper.requestPermission(((CallLogFragment) this.owner).requireActivity(), "android.permission.READ_CALL_LOG");
                return;
        }
    }
}
