/*
 * Runs one of two unrelated actions, chosen by the kind each constructor sets. Kind 0, built from
 * a recent-contact details screen, shares the contact as a vCard: it builds a vCard URI from the
 * contact's lookup key and sends it in an ACTION_SEND intent with the contact name as subject. Any
 * other kind places a call to the stored number from the given activity.
 */
package app.contacts.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RelativeLayout;

import app.callui.DialerHelper;
import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;

import java.util.Objects;

public final class ShareContactClickListener implements View.OnClickListener {
    public final int kind;
    // kind 0: context is a RecentContactDetailsActivity and data the contact name;
    // otherwise number is the number to call and data the Activity.

    public final Context context;
    public final String number;
    public final Object data;

    public ShareContactClickListener(RecentContactDetailsActivity context, String lookupKey, String contactName) {
        this.kind = 0;
        this.context = context;
        this.number = lookupKey;
        this.data = contactName;
    }

    public ShareContactClickListener(String number, Context context, Activity activity) {
        this.kind = 1;
        this.number = number;
        this.context = context;
        this.data = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final RecentContactDetailsActivity recentContactDetailsActivity = (RecentContactDetailsActivity) this.context;
                // The lookup key is known only once the contact was loaded, so it is read on the tap.
                if (recentContactDetailsActivity.contactLookupKey == null) recentContactDetailsActivity.reloadContact(recentContactDetailsActivity.contactId);
                final String lookupKey = recentContactDetailsActivity.contactLookupKey;
                final String contactName = (String) this.data;
                final RelativeLayout mainLayout = RecentContactDetailsActivity.rootLayout;
                Objects.requireNonNull(recentContactDetailsActivity);

                // Appending the lookup key to CONTENT_VCARD_URI gives a URI the receiving app can
                // open to read the contact as vCard text.
                final Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);

                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The vCard MIME type makes the system offer apps that accept contact cards.
                sendIntent.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
                sendIntent.putExtra(Intent.EXTRA_STREAM, lookupUri);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, contactName);
                // Started without a chooser; if no app handles the type, startActivity throws
                // ActivityNotFoundException, which this method does not catch.
                recentContactDetailsActivity.startActivity(sendIntent);
                break;
            }
            default: {
                Context context = this.context;
                Activity activity = (Activity) this.data;
                final String phoneNumber = this.number;
                // A null number skips the call; others are placed with the source label
                // "MainActivity".
                if (phoneNumber != null)
                    DialerHelper.placeCall(context, activity, phoneNumber, "MainActivity");
                break;
            }
        }
    }
}
