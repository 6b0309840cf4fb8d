/*
 * Replaces the parent's load with one starred-only query and wraps it in a StarredCursor with its
 * row count.
 */
package app.contacts3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

public final class StarredContactsLoader extends AllContactsLoader {
   // Made on the main thread, where its handler lives.
   public final ForceLoadContentObserver observer = new ForceLoadContentObserver();

   public StarredContactsLoader(Context context, String phoneFilter, String nameFilter) {
      super(context, phoneFilter, nameFilter);
   }

   @Override
   public final Cursor loadInBackground() {
      ArrayList cursors = new ArrayList();
      ContentResolver contentResolver = getContext().getContentResolver();
      Uri.Builder builder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon();
      builder.appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true");
      builder.appendQueryParameter("remove_duplicate_entries", "true");
      // The parent's selection plus starred=1, on the unfiltered URI, so the phone and name
      // filters are ignored.
      Cursor cursor = contentResolver.query(builder.build(), getProjection(), "(display_name IS NOT NULL OR display_name_alt IS NOT NULL) AND has_phone_number=1 AND starred=1 AND (account_name IS NULL OR ( account_type NOT LIKE '%whatsapp%' AND account_type NOT LIKE '%tachyon%'))", null, getSortOrder());
      // Watches the store as CursorLoader's own query does, so a star change reloads the list.
      cursor.registerContentObserver(this.observer);
      cursors.add(cursor);
      // Only one cursor is merged, so this count equals the total row count.
      int count = cursor.getCount();
      return new StarredCursor((Cursor[])cursors.toArray(new Cursor[0]), count);
   }
}
