/*
 * Starts a call to the stored number when tapped, passing the activity as both context and
 * activity to placeCall with the source label "ContactDetails".
 */
package app.contacts.actions;

import android.view.View;

import app.callui.DialerHelper;
import android.app.Activity;

public final class ContactDetailsEventListener implements View.OnClickListener {
    public final Activity activity;
    public final String number;

    public ContactDetailsEventListener(Activity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        DialerHelper.placeCall(this.activity, this.activity, number, "ContactDetails");
    }
}
