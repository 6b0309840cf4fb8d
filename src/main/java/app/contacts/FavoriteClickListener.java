/*
 * Click handler for a favorites row. When the row has a number, it opens the contact details
 * activity with the contact's id, name, number and photo URI as extras, marks the source as the
 * favorites screen, and notifies the main activity.
 */
package app.contacts;

import android.content.Intent;
import android.view.View;

import app.contacts2.FavoriteFragment;
import com.lw.iosdialer.callscreen.ContactDetailsActivity;
import com.lw.iosdialer.callscreen.MainActivity;

import java.util.Objects;

public final class FavoriteClickListener implements View.OnClickListener {
    public final FavoritesAdapter owner;
    public final String contactName;
    public final String contactNumber;
    public final String contactId;
    public final String photoUri;

    @Override
    public final void onClick(View view) {
        FavoritesAdapter owner = this.owner;
        String contactName  = this.contactName;
        String contactNumber = this.contactNumber;
        String contactId = this.contactId;
        String photoUri = this.photoUri;

        FavoriteFragment host = owner.clickHost;
        // A null clickHost on the adapter throws here; the host only supplies the context used to
        // build the intent.
        Objects.requireNonNull(host);
        // Rows without a number do nothing on click.
        if (contactNumber != null) {

            Intent intent = new Intent(host.context, ContactDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("contactId", contactId);
            intent.putExtra("contactName", contactName);
            intent.putExtra("contactNumber", contactNumber);
            intent.putExtra("photoURI", photoUri);
            intent.putExtra("activityFrom", "FavoriteFragment");

            // The activity is read from FavoriteFragment's static field and must be a MainActivity
            // for the cast below.
            FavoriteFragment.activity.startActivity(intent);

            ((MainActivity) FavoriteFragment.activity).onDetailsOpened();
        }
    }

    public FavoriteClickListener(FavoritesAdapter owner, FavoritesAdapter.FavoriteViewHolder contactItem, String contactName, String contactNumber, String contactId, String photoUri) {
        super();
        this.owner = owner;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.contactId = contactId;
        this.photoUri = photoUri;
    }
}
