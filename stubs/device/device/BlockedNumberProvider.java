// Stand-in for the phone's blocked-number list (com.android.blockednumber), for tests and the start command: SQLite-backed.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The `blocked` table under BlockedNumbers column names. Serves blocked and blocked/#: query,
 * insert (a number already there is replaced, as on the phone) and delete; and call() for
 * BlockedNumberContract.isBlocked ("is_blocked" answers "blocked").
 */
public class BlockedNumberProvider extends ContentProvider {
    static final int BLOCKED = 1, BLOCKED_ID = 2;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(BlockedNumberContract.AUTHORITY, "blocked", BLOCKED);
        MATCHER.addURI(BlockedNumberContract.AUTHORITY, "blocked/#", BLOCKED_ID);
    }

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name makes SQLiteOpenHelper use an in-memory database, so these rows
        // last only as long as this provider instance, unlike the phone's list, which is kept on
        // disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE blocked (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " original_number TEXT NOT NULL UNIQUE, e164_number TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The number in E.164 for the device's country, or null when it does not parse. */
    static String e164(String number) {
        return PhoneNumberUtils.formatNumberToE164(number, Locale.getDefault().getCountry());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No caller check is made, unlike the platform provider, which refuses apps that are not
        // the default dialer, the default SMS app or otherwise allowed.
        Cursor cursor = helper.getReadableDatabase().query("blocked", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), BlockedNumberContract.AUTHORITY_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != BLOCKED) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(BlockedNumbers.COLUMN_E164_NUMBER)) {
            row.put(BlockedNumbers.COLUMN_E164_NUMBER, e164(row.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER)));
        }
        long id = helper.getWritableDatabase().insertWithOnConflict("blocked", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(BlockedNumberContract.AUTHORITY_URI, null);
        return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update is not supported.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("blocked", where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(BlockedNumberContract.AUTHORITY_URI, null);
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!BlockedNumberContract.METHOD_IS_BLOCKED.equals(method)) {
            return null;
        }
        String e164 = e164(arg);
        Cursor cursor = helper.getReadableDatabase().query("blocked", new String[]{BlockedNumbers.COLUMN_ID},
                "original_number = ? OR e164_number = ?", new String[]{arg, e164 == null ? arg : e164}, null, null, null);
        Bundle result = new Bundle();
        result.putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, cursor.getCount() > 0);
        cursor.close();
        return result;
    }

    /** blocked/# puts its id first, ahead of the caller's own selection. */
    static String where(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case BLOCKED:
                return selection;
            case BLOCKED_ID:
                return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    static String[] args(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != BLOCKED_ID) {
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
        // Gives null for every URI, where the platform provider returns the blocked-number list
        // and item MIME types.
        return null;
    }
}
