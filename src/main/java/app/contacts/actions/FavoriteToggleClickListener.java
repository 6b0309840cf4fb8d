/*
 * Serves two unrelated taps, chosen by the kind each constructor sets. Fields are typed Object and
 * cast back in onClick, so each constructor's argument types fix what the casts expect. Kind 0
 * checks WRITE_CONTACTS, flips the details activity's isFavorite flag and button label, then
 * writes the starred state on a background thread through StarredContactUpdater. Kind 1 places a
 * call through the adapter's ContactsFragment host.
 */
package app.contacts.actions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.contacts.ContactIndexAdapter;
import app.callui.DialerHelper;
import androidx.core.content.ContextCompat;
import app.contacts2.ContactsFragment;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;

import java.util.Objects;

public final class FavoriteToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;
    public final Object context;
    public final Object view;
    public final String number;

    public FavoriteToggleClickListener(RecentContactDetailsActivity data, Context context, TextView view, String number) {
        this.kind = 0;
        this.data = data;
        this.context = context;
        this.view = view;
        this.number = number;
    }

    /**
     * The fourth argument, named view, holds the number that kind 1 dials.
     */
    public FavoriteToggleClickListener(ContactIndexAdapter data, ContactIndexAdapter.ContactViewHolder context, String number, String view) {
        this.kind = 1;
        this.data = data;
        this.context = context;
        this.number = number;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final RecentContactDetailsActivity activity = (RecentContactDetailsActivity) this.data;
                final Context context = (Context) this.context;
                final TextView favoriteTextView = (TextView) this.view;
                final String contactName = this.number;
                final RelativeLayout mainLayout = RecentContactDetailsActivity.rootLayout;
                Objects.requireNonNull(activity);

                // Without the permission the tap only requests it; flag and label stay as they
                // were.
                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
                boolean hasPermission = (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    DialerHelper.requestPermission(activity.activity, Manifest.permission.WRITE_CONTACTS);
                } else {
                    // Flag and label change on the UI thread before the write starts, so the
                    // screen updates at once; StarredContactUpdater reads isFavorite to choose the
                    // value it stores.
                    if (activity.isFavorite) {
                        favoriteTextView.setText(activity.hostActivity.getResources().getString(R.string.set_as_favorite));
                        activity.isFavorite = false;
                    } else {
                        activity.isFavorite = true;
                        favoriteTextView.setText(activity.hostActivity.getResources().getString(R.string.remove_from_favorite));
                    }
                    StarredContactUpdater starredContactUpdater = new StarredContactUpdater(activity, contactName);
                    // Each tap starts its own thread, keeping the provider update off the UI
                    // thread.
                    new Thread(starredContactUpdater).start();
                }
                break;
            }
            default: {
                final ContactIndexAdapter adapter = (ContactIndexAdapter) this.data;
                final String number = (String) this.view;
                // The adapter's host must be a ContactsFragment, or this cast throws
                // ClassCastException.
                final ContactsFragment fragment = (ContactsFragment) adapter.host;
                Objects.requireNonNull(fragment);
                // A null number skips the call silently; others are placed with the source label
                // "MainActivity".
                if (number != null) {
                    DialerHelper.placeCall(fragment.context, fragment.activity, number, "MainActivity");
                }
                break;
            }
        }
    }
}
