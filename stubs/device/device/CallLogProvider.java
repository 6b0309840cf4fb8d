// Stand-in for the phone's call log (call_log), for tests and the start command: SQLite-backed.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The `calls` table under CallLog.Calls column names. Serves calls and calls/#: query, insert,
 * update and delete, with the caller's projection, selection, arguments and sort order
 * (date DESC when none is given).
 */
public class CallLogProvider extends ContentProvider {
    static final int CALLS = 1, CALL_ID = 2;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALL_ID);
    }

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name makes SQLiteOpenHelper open an in-memory database, so the calls vanish with
        // this provider instance, unlike the device's call log, which keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // subscription_id is CallLog.Calls.PHONE_ACCOUNT_ID, name CACHED_NAME.
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " presentation INTEGER NOT NULL DEFAULT 1, post_dial_digits TEXT NOT NULL DEFAULT '',"
                        + " via_number TEXT NOT NULL DEFAULT '', date INTEGER, duration INTEGER NOT NULL DEFAULT 0,"
                        + " data_usage INTEGER, type INTEGER, features INTEGER NOT NULL DEFAULT 0,"
                        + " subscription_component_name TEXT, subscription_id TEXT, phone_account_address TEXT,"
                        + " phone_account_hidden INTEGER NOT NULL DEFAULT 0, new INTEGER NOT NULL DEFAULT 1,"
                        + " is_read INTEGER NOT NULL DEFAULT 0, name TEXT, numbertype INTEGER, numberlabel TEXT,"
                        + " countryiso TEXT, voicemail_uri TEXT, geocoded_location TEXT, lookup_uri TEXT,"
                        + " matched_number TEXT, normalized_number TEXT, photo_id INTEGER NOT NULL DEFAULT 0,"
                        + " photo_uri TEXT, formatted_number TEXT, last_modified INTEGER NOT NULL DEFAULT 0,"
                        + " block_reason INTEGER NOT NULL DEFAULT 0, missed_reason INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query("calls", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder == null ? CallLog.Calls.DEFAULT_SORT_ORDER : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CallLog.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put(CallLog.Calls.LAST_MODIFIED, System.currentTimeMillis());
        long id = helper.getWritableDatabase().insertOrThrow("calls", null, row);
        getContext().getContentResolver().notifyChange(CallLog.CONTENT_URI, null);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("calls", values, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(CallLog.CONTENT_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("calls", where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(CallLog.CONTENT_URI, null);
        return count;
    }

    /** calls/# puts its id first, ahead of the caller's own selection. */
    static String where(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case CALLS:
                return selection;
            case CALL_ID:
                return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    static String[] args(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != CALL_ID) {
            return selectionArgs;
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported here, unlike the platform call log, which answers with the
        // calls directory and item types.
        return null;
    }
}
