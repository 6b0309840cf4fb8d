/*
 * Opens the system contact editor from the recent-contact details screen. It reloads the contact
 * through reloadContact before reading contactIdValue, sets the static OverlayHolder.launchingEdit
 * flag before the launch, then starts an EDIT intent on the contact's URI.
 */
package app.contacts.actions;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;
import overlay.OverlayHolder;

public final class EditRecentContactClickListener implements View.OnClickListener {
    public final RecentContactDetailsActivity activity;

    public EditRecentContactClickListener(RecentContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final RecentContactDetailsActivity activity = this.activity;
        activity.reloadContact(activity.contactId);
        final RecentContactDetailsActivity editActivity = this.activity;
        final long rawContactId = editActivity.contactIdValue;
        OverlayHolder.launchingEdit = true;
        final Intent intent = new Intent("android.intent.action.EDIT");
        // Appends contactIdValue to the Contacts URI, e.g. id 42 gives .../contacts/42.
        Uri selectedContactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rawContactId);
        intent.setData(selectedContactUri);
        // This extra asks the contacts editor to finish after saving, so the user comes back here.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        editActivity.startActivity(intent);
    }
}
