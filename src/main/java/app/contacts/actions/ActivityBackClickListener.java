/*
 * Makes a tapped view act like the system back key on a contact details screen by forwarding the
 * tap to that activity's onBackPressed.
 */
package app.contacts.actions;

import android.view.View;

import com.lw.iosdialer.callscreen.ContactDetailsActivity;

public final class ActivityBackClickListener implements View.OnClickListener {
    public final ContactDetailsActivity activity;

    public ActivityBackClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
