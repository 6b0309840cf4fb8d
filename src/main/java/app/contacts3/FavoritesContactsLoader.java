/*
 * Puts an optional starred-contacts section ahead of the regular filtered contacts and returns
 * both as one FavoritesCursor, along with how many leading rows are starred.
 */
package app.contacts3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

public final class FavoritesContactsLoader extends AllContactsLoader {
   /**
    * Read on the loader thread at each load; false gives no starred section and a count of 0.
    */
   public boolean includeStarred;

   public FavoritesContactsLoader(Context context, String phoneFilter, String nameFilter) {
      super(context, phoneFilter, nameFilter);
   }

   @Override
   public final Cursor loadInBackground() {
      ArrayList cursors = new ArrayList();
      int starredCount;
      if(this.includeStarred) {
         ContentResolver contentResolver = getContext().getContentResolver();
         Uri.Builder builder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon();
         builder.appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true");
         builder.appendQueryParameter("remove_duplicate_entries", "true");
         // Only starred=1 is applied, so neither the filter URI nor the parent's name and account
         // selection limits this section.
         Cursor starredCursor = contentResolver.query(builder.build(), getProjection(), "starred = 1", null, getSortOrder());
         cursors.add(starredCursor);
         // With 3 starred rows, rows 0 to 2 are favorites and the regular list starts at row 3.
         starredCount = starredCursor.getCount();
      } else {
         starredCount = 0;
      }

      Cursor cursor = null;

      try {
         // The parent's CursorLoader query also registers this loader's content observer on the
         // result.
         cursor = super.loadInBackground();
      } catch (NullPointerException | SQLiteException | SecurityException e) {
         // a failed contacts query leaves a null cursor
      }

      // Added even when null, keeping the contacts section last.
      cursors.add(cursor);
      // The contacts cursor is passed separately so getExtras can build on its bundle.
      return new FavoritesCursor((Cursor[])cursors.toArray(new Cursor[0]), cursor, starredCount);
   }
}
