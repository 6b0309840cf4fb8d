package app.onboarding;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.callui.DialerHelper;
import overlay.OverlayHolder;

/**
 * "Remove from favourite" in the favourites popup: unstars the contact and closes the popup.
 */
public final class FavoriteRemoveListener implements View.OnClickListener {
    public final Context context;
    public final FragmentActivity activity;
    public final String contactName;

    /**
     * activity only hosts the permission request; context serves the permission check and the
     * contacts update.
     */
    public FavoriteRemoveListener(Context context, FragmentActivity activity, String contactName) {
        this.context = context;
        this.activity = activity;
        this.contactName = contactName;
    }

    @Override
    public final void onClick(View view) {
        // Without write permission it only asks for it, as the card's delete does.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            DialerHelper.requestPermission(activity, Manifest.permission.WRITE_CONTACTS);
            return;
        }
        ContentValues values = new ContentValues();
        // STARRED 0 unstars; every contact whose display name matches is updated, so same-named
        // contacts all lose the star.
        values.put(ContactsContract.Contacts.STARRED, 0);
        // Keyed by display name, like the card's unstar; the favourites loader reloads on the change.
        context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "display_name= ?", new String[]{contactName});
        // Views are removed before hiding, so the shared overlay opens empty for the next popup.
        OverlayHolder.launcherDialogLayout.removeAllViews();
        OverlayHolder.launcherDialogLayout.setVisibility(View.GONE);
    }
}
