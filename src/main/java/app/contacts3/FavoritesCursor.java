/*
 * MergeCursor that reports the starred-row count through getExtras, on top of the contacts
 * cursor's extras.
 */
package app.contacts3;

import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;

public final class FavoritesCursor extends MergeCursor {
   public final Cursor contactsCursor;
   public final int favoritesCount;

   public FavoritesCursor(Cursor[] cursors, Cursor cursor, int count) {
      super(cursors);
      this.contactsCursor = cursor;
      this.favoritesCount = count;
   }

   @Override
   public final Bundle getExtras() {
      Bundle extras;
      // Null after a failed contacts query, so a fresh Bundle is used instead.
      if(this.contactsCursor == null) {
         extras = new Bundle();
      } else {
         extras = this.contactsCursor.getExtras();
      }

      extras.putInt("favorites_count", this.favoritesCount);
      return extras;
   }
}
