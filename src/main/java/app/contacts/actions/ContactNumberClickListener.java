/*
 * When tapped, opens the add-to-contacts flow for the stored number through
 * DialerHelper.addToContacts.
 */
package app.contacts.actions;

import android.app.Activity;
import android.view.View;

import app.callui.DialerHelper;
import com.lw.iosdialer.callscreen.ContactDetailsActivity;

public final class ContactNumberClickListener implements View.OnClickListener {
    public final ContactDetailsActivity activity;
    public final String number;

    public ContactNumberClickListener(ContactDetailsActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        // The details screen's activity field, not the details object itself, serves as host for
        // the add-contact flow.
        final Activity activity = this.activity.activity;
        final String phoneNumber = number;
        DialerHelper.addToContacts(activity, phoneNumber);
    }
}
