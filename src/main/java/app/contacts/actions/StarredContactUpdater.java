package app.contacts.actions;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;

/**
 * Writes the activity's current favourite state to the contacts provider; intended to run off the
 * UI thread.
 */
public final class StarredContactUpdater implements Runnable {
    public final RecentContactDetailsActivity activity;
    public final String name;


    @Override
    public final void run() {
        final String displayName = this.name;
        // The wanted state is kept across the reload, which reads the stored one into isFavorite.
        final boolean favorite = activity.isFavorite;
        // Reloads the contact when its lookup key is still unknown before writing.
        if (activity.contactLookupKey == null) activity.reloadContact(activity.contactId);
        activity.isFavorite = favorite;
        final ContentValues values = new ContentValues();
        // isFavorite is read now, so a later toggle before this runs decides the stored value.
        if (activity.isFavorite) {
            values.put(ContactsContract.Contacts.STARRED, 1);
            // Matches by the contact id that the reload found, so only this contact changes.
            activity.hostActivity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id= ?", new String[]{String.valueOf(activity.contactIdValue)});
        } else {
            values.put(ContactsContract.Contacts.STARRED, 0);
            activity.hostActivity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id= ?", new String[]{String.valueOf(activity.contactIdValue)});
        }
    }

    public StarredContactUpdater(RecentContactDetailsActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }
}
