package app.contacts;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;

/**
 * A tap on a row's info icon opens the call-log card for that call.
 */
public final class IconClickListener implements View.OnClickListener {
    public final CallLogAdapter adapter;
    public final String name, number, time;
    public final int type, rowId;

    public IconClickListener(CallLogAdapter adapter, CallLogAdapter.CallLogViewHolder holder, String id, String name,
                             String number, String subId, String time, int type, int rowId) {
        this.adapter = adapter;
        this.name = name;
        this.number = number;
        this.time = time;
        this.type = type;
        this.rowId = rowId;
    }

    @Override
    public final void onClick(View view) {
        // The card edits and reloads the contact by its phone row id, so that row and its photo are
        // looked up by number; an unknown number has neither.
        String contactId = null, photoUri = null;
        // With no number or no READ_CONTACTS the lookup is skipped, and the card opens with a null
        // contact id and photo.
        if (number != null && !number.isEmpty()
                && ContextCompat.checkSelfPermission(adapter.context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = adapter.context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup.DATA_ID, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
            // Only the first match is used when several contacts share the number.
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
                photoUri = cursor.getString(1);
            }
            cursor.close();
        }
        Intent intent = new Intent(adapter.context, RecentContactDetailsActivity.class);
        // NEW_TASK lets this start from the adapter's context, which need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Put even when null, so the card gets null for an unknown number.
        intent.putExtra("contactId", contactId);
        intent.putExtra("contactName", name);
        intent.putExtra("contactNumber", number);
        intent.putExtra("photoURI", photoUri);
        intent.putExtra("dateString", time);
        // The card parses the call type as a decimal number.
        intent.putExtra("callType", String.valueOf(type));
        // The call-log row the card's Delete removes.
        intent.putExtra("_id", String.valueOf(rowId));
        adapter.context.startActivity(intent);
    }
}
