package model;

import android.database.Cursor;

/**
 * One contact: the name shown in the lists and on the call screens, its number and photo.
 */
public final class ContactItem {
    public String name;
    public String number;
    public String photoUri;

    public ContactItem(String name, String number, String photoUri) {
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
    }

    // Reads the current row of a contacts-list cursor; a row named only by display_name_alt gets "".
    public ContactItem(Cursor cursor) {
        // Only the name is read here, so number and photoUri stay null. A cursor without a
        // display_name column throws IllegalArgumentException.
        String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        this.name = displayName != null ? displayName : "";
    }
}
