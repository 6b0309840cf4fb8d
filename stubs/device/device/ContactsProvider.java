// Stand-in for the phone's contacts store (com.android.contacts), for tests and the start command: SQLite-backed.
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
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One contact per row of `contacts`, its numbers in `phones` (the phone data rows). Serves
 * contacts, contacts/#, data/phones, data/phones/#, data/phones/filter/*, phone_lookup/*;
 * inserts into contacts and data/phones, updates and deletes contacts (their phones go with
 * them). Phone URIs with android.provider.extra.ADDRESS_BOOK_INDEX=true carry the index extras.
 */
public class ContactsProvider extends ContentProvider {
    static final int CONTACTS = 1, CONTACT_ID = 2, PHONES = 3, PHONE_ID = 4, PHONE_FILTER = 5, PHONE_LOOKUP = 6;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT_ID);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE_ID);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/filter", PHONE_FILTER);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/filter/*", PHONE_FILTER);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name makes SQLiteOpenHelper open an in-memory database, so contacts and phones
        // vanish with this provider instance, unlike the device's contacts store, which keeps them
        // on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " display_name_alt TEXT, sort_key TEXT COLLATE NOCASE, starred INTEGER NOT NULL DEFAULT 0,"
                        + " photo_id INTEGER, photo_uri TEXT, photo_thumb_uri TEXT, lookup TEXT,"
                        + " account_name TEXT, account_type TEXT, times_contacted INTEGER NOT NULL DEFAULT 0,"
                        + " last_time_contacted INTEGER NOT NULL DEFAULT 0)");
                // data1 number, data2 type, data3 label, data4 normalized number; min_match as the
                // platform's phone_lookup table keeps it.
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER NOT NULL REFERENCES contacts(_id) ON DELETE CASCADE,"
                        + " data1 TEXT, data2 INTEGER NOT NULL DEFAULT 2, data3 TEXT, data4 TEXT, min_match TEXT)");
                db.execSQL("CREATE VIEW view_contacts AS SELECT c.*,"
                        + " EXISTS (SELECT 1 FROM phones p WHERE p.contact_id = c._id) AS has_phone_number FROM contacts c");
                db.execSQL("CREATE VIEW view_phones AS SELECT p._id AS _id, p.contact_id AS contact_id,"
                        + " p.contact_id AS raw_contact_id, 'vnd.android.cursor.item/phone_v2' AS mimetype,"
                        + " p.data1 AS data1, p.data2 AS data2, p.data3 AS data3, p.data4 AS data4,"
                        + " c.display_name AS display_name, c.display_name_alt AS display_name_alt, c.sort_key AS sort_key,"
                        + " c.starred AS starred, c.photo_id AS photo_id, c.photo_uri AS photo_uri,"
                        + " c.photo_thumb_uri AS photo_thumb_uri, c.lookup AS lookup, c.account_name AS account_name,"
                        + " c.account_type AS account_type, c.times_contacted AS times_contacted,"
                        + " c.last_time_contacted AS last_time_contacted, 1 AS has_phone_number, p.min_match AS min_match"
                        + " FROM phones p JOIN contacts c ON c._id = p.contact_id");
                db.execSQL("CREATE VIEW view_phone_lookup AS SELECT c._id AS _id, c._id AS contact_id, p._id AS data_id,"
                        + " c.display_name AS display_name, c.starred AS starred, c.photo_id AS photo_id,"
                        + " c.photo_uri AS photo_uri, c.photo_thumb_uri AS photo_thumb_uri, c.lookup AS lookup,"
                        + " c.times_contacted AS times_contacted, 1 AS has_phone_number, p.data1 AS number,"
                        + " p.data2 AS type, p.data3 AS label, p.data4 AS normalized_number, p.min_match AS min_match"
                        + " FROM phones p JOIN contacts c ON c._id = p.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String where = null;
        String[] whereArgs = new String[0];
        String groupBy = null;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "view_contacts";
                break;
            case CONTACT_ID:
                table = "view_contacts";
                where = "_id = ?";
                whereArgs = new String[]{uri.getLastPathSegment()};
                break;
            case PHONES:
                table = "view_phones";
                break;
            case PHONE_ID:
                table = "view_phones";
                where = "_id = ?";
                whereArgs = new String[]{uri.getLastPathSegment()};
                break;
            case PHONE_FILTER: {
                table = "view_phones";
                String text = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : "";
                // Text made of dialable characters also matches numbers that contain its digits.
                String digits = text.matches("[0-9+*#()\\-. ]+") ? text.replaceAll("[^0-9]", "") : "";
                // The name test is a plain substring match, so "an" finds "Joanna", unlike the
                // platform provider, which matches from the start of words in the name.
                if (digits.isEmpty()) {
                    where = "display_name LIKE ?";
                    whereArgs = new String[]{"%" + text + "%"};
                } else {
                    where = "(display_name LIKE ? OR data4 LIKE ?)";
                    whereArgs = new String[]{"%" + text + "%", "%" + digits + "%"};
                }
                break;
            }
            case PHONE_LOOKUP:
                table = "view_phone_lookup";
                where = "min_match = ?";
                whereArgs = new String[]{PhoneNumberUtils.toCallerIDMinMatch(uri.getLastPathSegment())};
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The same number twice on one contact gives one row.
        if (table.equals("view_phones") && "true".equals(uri.getQueryParameter(ContactsContract.REMOVE_DUPLICATE_ENTRIES))) {
            groupBy = "contact_id, data4";
        }
        if (selection != null && !selection.isEmpty()) {
            where = where == null ? selection : where + " AND (" + selection + ")";
            if (selectionArgs != null) {
                ArrayList<String> args = new ArrayList<>(Arrays.asList(whereArgs));
                args.addAll(Arrays.asList(selectionArgs));
                whereArgs = args.toArray(new String[0]);
            }
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where, whereArgs, groupBy, null, sortOrder);
        if ("true".equals(uri.getQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX))) {
            cursor.setExtras(addressBookIndex(cursor));
        }
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    /** Titles are the names' first letters upper-cased ('#' for anything else), with a count each, in row order. */
    static Bundle addressBookIndex(Cursor cursor) {
        // Titles come from the raw first letter, so an accented initial such as 'É' gets its own
        // title apart from 'E', where the platform groups names into locale-aware buckets.
        LinkedHashMap<String, Integer> sections = new LinkedHashMap<>();
        int nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String name = nameColumn < 0 ? null : cursor.getString(nameColumn);
            String title = name != null && !name.trim().isEmpty() && Character.isLetter(name.trim().charAt(0))
                    ? name.trim().substring(0, 1).toUpperCase() : "#";
            Integer count = sections.get(title);
            sections.put(title, count == null ? 1 : count + 1);
        }
        cursor.moveToPosition(-1);
        String[] titles = sections.keySet().toArray(new String[0]);
        int[] counts = new int[titles.length];
        int i = 0;
        for (Map.Entry<String, Integer> section : sections.entrySet()) {
            counts[i++] = section.getValue();
        }
        Bundle extras = new Bundle();
        extras.putStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES, titles);
        extras.putIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS, counts);
        return extras;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id;
        switch (MATCHER.match(uri)) {
            // Contacts are inserted directly here, whereas the platform provider refuses inserts
            // on the contacts URI with UnsupportedOperationException and builds contacts from raw
            // contacts.
            case CONTACTS:
                if (!row.containsKey(ContactsContract.Contacts.SORT_KEY_PRIMARY)) {
                    row.put(ContactsContract.Contacts.SORT_KEY_PRIMARY, row.getAsString(ContactsContract.Contacts.DISPLAY_NAME));
                }
                if (!row.containsKey(ContactsContract.Contacts.LOOKUP_KEY)) {
                    row.put(ContactsContract.Contacts.LOOKUP_KEY, UUID.randomUUID().toString());
                }
                id = helper.getWritableDatabase().insertOrThrow("contacts", null, row);
                uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                break;
            case PHONES:
                String number = row.getAsString(Phone.NUMBER);
                if (!row.containsKey(Phone.NORMALIZED_NUMBER)) {
                    row.put(Phone.NORMALIZED_NUMBER, PhoneNumberUtils.normalizeNumber(number));
                }
                row.put("min_match", PhoneNumberUtils.toCallerIDMinMatch(number));
                id = helper.getWritableDatabase().insertOrThrow("phones", null, row);
                uri = ContentUris.withAppendedId(Phone.CONTENT_URI, id);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only contacts and contacts/# are accepted, so an update on a data/phones URI throws
        // here, unlike the platform provider, which also updates data rows.
        int count = helper.getWritableDatabase().update("contacts", values, contactWhere(uri, selection), contactArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("contacts", contactWhere(uri, selection), contactArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return count;
    }

    /** Updates and deletes work on contacts, or contacts/# (the id comes first in the arguments). */
    static String contactWhere(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return selection;
            case CONTACT_ID:
                return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    static String[] contactArgs(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != CONTACT_ID) {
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
        // No MIME type is reported here, unlike the platform contacts provider, which answers with
        // the contact and phone directory and item types.
        return null;
    }
}
