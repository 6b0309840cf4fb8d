/*
 * Finds the display name and photo URI for a phone number through the PhoneLookup filter URI. It
 * returns null for an empty number, without the READ_CONTACTS permission, or when the query gives
 * no cursor. It returns an item with a null name when nothing matches, and CallerInfoLoader
 * handles both results the same way.
 */
package app.callui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import model.ContactItem;

public final class ContactLookup {

   /**
    * Shared placeholder: name "Unknown", empty number, no photo.
    */
   final public static ContactItem UNKNOWN_CALLER = new ContactItem("Unknown", "", null);

   public static ContactItem lookupContact(Context context, String phoneNumber) {
      String name;
      ContactItem contactItem;
      if (phoneNumber.isEmpty()) {
         return null;
      } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
         return null;
      } else {
         // Uri.encode keeps characters such as '+' intact inside the path segment.
         Uri contactLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
         Cursor contactLookupCursor = context.getContentResolver().query(contactLookupUri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
         if (contactLookupCursor == null) {
            return null;
         } else {
            if (contactLookupCursor.moveToFirst()) {
               // Columns follow the projection: 0 is the display name, 1 the photo URI; only the
               // first matching row is read.
               name = contactLookupCursor.getString(0);

               contactItem = new ContactItem(name, phoneNumber, contactLookupCursor.getString(1));
               contactLookupCursor.close();
            } else {
               contactItem = new ContactItem(null, phoneNumber, null);
               contactLookupCursor.close();
            }

            return contactItem;
         }



      }
   }

   static {
      new ArrayList<String>().add("");
      new ArrayList<String>().add("");
   }



}
