/*
 * Chooses between two taps by kind. Kind 0 opens the add-to-contacts flow for a number from the
 * recent-contact details screen. Any other kind, while the app is the default dialer, sends the
 * user to the system screen that grants drawing over other apps, but only if that permission is
 * not yet held.
 */
package app.contacts.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.callui.DialerHelper;
import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;

public final class RecentContactClickListener implements View.OnClickListener {
    public final int kind;
    // kind 0: activity is a RecentContactDetailsActivity and data the number (String);
    // otherwise data is the Context used for the overlay permission check.

    public final Object data;
    public final Activity activity;

    public RecentContactClickListener(Activity activity, Object data, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final RecentContactDetailsActivity activity = (RecentContactDetailsActivity) this.activity;
                final String phoneNumber = (String) this.data;
                DialerHelper.addToContacts(activity.activity, phoneNumber);
                break;
            }
            default: {
                Activity activity = this.activity;
                Context context = (Context) this.data;
                // Nothing happens unless the app is the default dialer and the overlay permission
                // is missing; request code 4521 lets the activity match the result in
                // onActivityResult.
                if (DialerHelper.isDefaultDialer(activity))
                    if (!Settings.canDrawOverlays(context))
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())), 4521);
                break;
            }
        }
    }
}
