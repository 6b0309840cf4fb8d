/*
 * Builds a CursorLoader over the platform phone-data table, listing rows that have a display name
 * and a phone number, dropping rows whose account type matches either excluded pattern, sorted by
 * sort key. buildUri picks the query URI from the two filters before the superclass constructor
 * stores it. The subclasses reuse the projection and sort order through getProjection and
 * getSortOrder.
 */
package app.contacts3;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.loader.content.CursorLoader;

public class AllContactsLoader extends CursorLoader {
   /**
    * Subclasses read these columns back through getProjection, so their merged cursors share one
    * column layout.
    */
   public static final String[] projection;

   static {
      projection = new String[]{"_id", "display_name", "photo_id", "photo_thumb_uri", "data1"};
   }

   public AllContactsLoader(Context context, String phoneFilter, String nameFilter) {
      // Rows with a null account name pass the selection whatever their account type.
      super(context, buildUri(phoneFilter, nameFilter), projection, "(display_name IS NOT NULL OR display_name_alt IS NOT NULL) AND has_phone_number=1 AND (account_name IS NULL OR ( account_type NOT LIKE '%whatsapp%' AND account_type NOT LIKE '%tachyon%'))", null, "sort_key ASC");
   }

   private static Uri buildUri(String phoneFilter, String nameFilter) {
      Uri.Builder builder;
      // The phone filter wins over the name filter, and an empty string counts as absent; ("555",
      // "Ann") filters by "555" only.
      if(phoneFilter != null && !phoneFilter.isEmpty()) {
         // Uri.encode escapes the filter, so spaces or '/' stay inside one path segment.
         builder = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(phoneFilter)).buildUpon();
         builder.appendQueryParameter("strequent_phone_only", "true");
      } else if(nameFilter != null && !nameFilter.isEmpty()) {
         builder = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(nameFilter)).buildUpon();
         builder.appendQueryParameter("name_for_primary_account", "true");
      } else {
         builder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon();
      }

      // Appended in every branch, filtered or not.
      builder.appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true");
      builder.appendQueryParameter("remove_duplicate_entries", "true");
      return builder.build();
   }
}
