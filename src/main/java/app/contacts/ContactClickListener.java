/*
 * Click handler for a contact row. When the row has a number, it opens the contact details screen
 * with the contact's fields as extras and notifies the main activity. In every case it then hides
 * the soft keyboard if a view has focus. Host, activity and context all come from the owning
 * ContactIndexAdapter, which attaches this listener only when its host is non-null.
 */
package app.contacts;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.contacts2.ContactsFragment;
import com.lw.iosdialer.callscreen.ContactDetailsActivity;
import com.lw.iosdialer.callscreen.MainActivity;

import java.util.Objects;

public final class ContactClickListener implements View.OnClickListener {
    public final ContactIndexAdapter owner;
    public final String contactId;
    public final String contactName;
    public final String contactNumber;
    public final String photoUri;

    @Override
    public final void onClick(View view) {
        ContactsFragment host = (ContactsFragment) owner.host;
        // Fails fast with a NullPointerException when the adapter has no host.
        Objects.requireNonNull(host);
        // Rows without a number open nothing, but the keyboard step below still runs.
        if (contactNumber != null) {
            Intent intent = new Intent(host.context, ContactDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("contactId", contactId);
            intent.putExtra("contactName", contactName);
            intent.putExtra("contactNumber", contactNumber);
            intent.putExtra("photoURI", photoUri);
            intent.putExtra("activityFrom", "ContactFragment");
            host.activity.startActivity(intent);
            ((MainActivity) host.activity).onDetailsOpened();
        }
        // Hide the soft keyboard if a view still has focus.
        View currentFocus = owner.activity.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) owner.context.getSystemService("input_method"))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public ContactClickListener(ContactIndexAdapter owner, ContactIndexAdapter.ContactViewHolder holder, String contactId, String contactName, String contactNumber, String photoUri) {
        this.owner = owner;
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.photoUri = photoUri;
    }
}
