/*
 * Builds a ContactItem for the call in currentCall. The handle URI is decoded and kept only if it
 * holds "tel:", then stripped of that prefix and of spaces and passed to ContactLookup. No usable
 * number gives UNKNOWN_CALLER; a number with no named contact gives an item that uses the number
 * as its name.
 */
package app.callui;

import android.content.Context;
import android.net.Uri;
import android.telecom.Call;

import model.ContactItem;
import logging.Timber;

public final class CallerInfoLoader {

   public static Call currentCall;

   public static ContactItem getCallerInfo(Context context) {
      String phoneNumber = null;
      if (null != currentCall && currentCall.getDetails() != null && currentCall.getDetails().getHandle() != null) {
         // Uri.decode restores escapes, e.g. "tel:%2B15550100" becomes "tel:+15550100".
         phoneNumber = Uri.decode(currentCall.getDetails().getHandle().toString());

         Timber.treeOfSouls.info(phoneNumber);
      }
      if (phoneNumber != null && phoneNumber.isEmpty()) {
         return ContactLookup.UNKNOWN_CALLER;
      }

      // Only a "tel:" handle carries a number that can be looked up
      if (phoneNumber != null && phoneNumber.contains("tel:")) {
         phoneNumber = phoneNumber.replace("tel:", "");
      } else {
         phoneNumber = null;
      }
      if (phoneNumber == null || phoneNumber.isEmpty()) {
         return ContactLookup.UNKNOWN_CALLER;
      }

      if (phoneNumber.contains(" ")) {
         // For example "+1 555 0100" becomes "+15550100" before the lookup.
         phoneNumber = phoneNumber.replace(" ", "");
      }
      ContactItem contactDetails = ContactLookup.lookupContact(context, phoneNumber);

      if (contactDetails == null) {
         return new ContactItem(phoneNumber, phoneNumber, null);
      }
      if (contactDetails.name == null) {
         // The lookup found no name, let's use the phone number itself as a contact name
         return new ContactItem(phoneNumber, phoneNumber, null);
      } else {
         return contactDetails;
      }

   }
}
