package app.onboarding;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.lw.iosdialer.callscreen.ContactDetailsActivity;
import overlay.OverlayHolder;

/**
 * "Yes" in the card's delete popup: deletes the contact that has this number and name, hides the
 * popup and leaves the card.
 */
public final class ConfirmDeleteClickListener implements View.OnClickListener {
    public final Context context;
    public final String number;
    public final String displayName;
    public final ContactDetailsActivity activity;

    public ConfirmDeleteClickListener(Context context, String number, String displayName, ContactDetailsActivity activity) {
        this.context = context;
        this.number = number;
        this.displayName = displayName;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Phone lookup gives the contacts that own the number; only the one named on the card goes.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // A number shared by several contacts gives several rows; every one whose name matches
        // exactly, case included, is deleted.
        Cursor cursor = context.getContentResolver().query(lookupUri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        while (cursor.moveToNext()) {
            if (displayName.equals(cursor.getString(1))) {
                // Deleting the aggregate contact removes all its raw contacts, not just the row
                // with this number.
                context.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0)), null, null);
            }
        }
        cursor.close();
        // The popup is hidden and the card left even when no contact matched.
        OverlayHolder.overlay.setVisibility(View.GONE);
        // Leaves the card, which may now show a contact that is gone.
        activity.onBackPressed();
    }
}
