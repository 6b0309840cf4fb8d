/*
 * Opens the system contact editor for the contact on a details screen. It reloads the contact
 * through refreshContact before reading phoneContactId, raises the static
 * OverlayHolder.launchingEdit flag, then starts an EDIT intent on that contact's URI.
 */
package app.contacts.actions;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.lw.iosdialer.callscreen.ContactDetailsActivity;
import overlay.OverlayHolder;

public final class EditContactClickListener implements View.OnClickListener {
    public final ContactDetailsActivity activity;

    public EditContactClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final ContactDetailsActivity activity = this.activity;
        activity.refreshContact(activity.contactId);
        final ContactDetailsActivity detailsActivity = this.activity;

        long rawContactId = detailsActivity.phoneContactId;

        OverlayHolder.launchingEdit = true;

        final Intent intent = new Intent("android.intent.action.EDIT");
        // Appends phoneContactId to the Contacts URI, e.g. id 42 gives .../contacts/42.
        Uri selectedContactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rawContactId);
        intent.setData(selectedContactUri);
        // This extra asks the contacts editor to close after saving, returning the user here.
        intent.putExtra("finishActivityOnSaveCompleted", true);

        detailsActivity.startActivity(intent);
    }
}
