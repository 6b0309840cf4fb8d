/*
 * MergeCursor whose extras hold only the count, under the same key FavoritesCursor uses.
 */
package app.contacts3;

import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;

public final class StarredCursor extends MergeCursor {
   public final int favoritesCount;

   public StarredCursor(Cursor[] cursors, int count) {
      super(cursors);
      this.favoritesCount = count;
   }

   @Override
   public final Bundle getExtras() {
      // A new Bundle on each call, so nothing from the underlying cursor's extras is carried over.
      Bundle extras = new Bundle();
      extras.putInt("favorites_count", this.favoritesCount);
      return extras;
   }
}
