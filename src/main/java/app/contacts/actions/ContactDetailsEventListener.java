package app.contacts.actions;

import android.view.View;

import app.callui.DialerHelper;
import com.lw.iosdialer.callscreen.ContactDetailsActivity;

/**
 * Places a call to the number, tagged with "ContactDetails" as its source.
 */
public final class ContactDetailsEventListener implements View.OnClickListener {
    public final ContactDetailsActivity activity;
    public final String number;

    public ContactDetailsEventListener(ContactDetailsActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        final ContactDetailsActivity activity = this.activity;
        DialerHelper.placeCall(activity.context, this.activity.activity, number, "ContactDetails");
    }
}
