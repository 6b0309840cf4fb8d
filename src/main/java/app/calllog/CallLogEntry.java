package app.calllog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * One call-log row, read from the cursor's current position.
 */
public final class CallLogEntry {
    public final Context context;
    public final String name, number, subId, accountId;
    public final int type, rowId;
    public final long date;

    public CallLogEntry(Context context, Cursor cursor) {
        this.context = context;
        // The cached name is null for numbers that are not in the contacts.
        this.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
        this.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
        this.type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
        this.subId = cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID));
        // The account id is the same value as subId; both are read from the phone account id
        // column.
        this.accountId = this.subId;
        // The call log's own _ID, not a contact id.
        this.rowId = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
        // Milliseconds since the epoch, the form formatTime compares and formats.
        this.date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
    }

    /**
     * Today's calls show the time of day, older ones the date.
     */
    public String formatTime() {
        Calendar today = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(date);
        // Same day means same year and same day of year in the default time zone; day of year
        // alone would also match that date a year earlier.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.getTimeFormat(context).format(date);
        }
        return DateFormat.getDateFormat(context).format(date);
    }
}
