/*
 * Each tap flips a number between blocked and unblocked through the platform's blocked-number
 * provider and relabels the button to offer the opposite action. The activity's isBlocked flag is
 * the only state consulted: the provider is never queried, so the flag must match the real state
 * before the first tap. The platform lets only the default dialer or messaging app write to this
 * provider.
 */
package app.contacts.actions;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.view.View;
import android.widget.TextView;

import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;

/**
 * Toggles whether the number is blocked, using the activity's isBlocked field as the blocked
 * state.
 */
public final class BlockNumberClickListener implements View.OnClickListener {
    public final RecentContactDetailsActivity activity;
    public final String number;
    public final Context context;
    public final TextView textView;

    public BlockNumberClickListener(RecentContactDetailsActivity activity, TextView textView, String number, Context context) {
        this.activity = activity;
        this.textView = textView;
        this.number = number;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        final RecentContactDetailsActivity activity = this.activity;
        final TextView blockTextView = textView;
        String contactName = number;
        final Context context = this.context;
        // Label and flag change before the provider calls, so the screen shows the new state
        // before the write runs.
        if (activity.isBlocked) {
            blockTextView.setText(activity.hostActivity.getResources().getString(R.string.block));
            activity.isBlocked = false;

            final ContentValues values = new ContentValues();
            values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, contactName);

            // Inserting returns the entry's URI, which is then deleted to unblock the number.
            final Uri uri = activity.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
            activity.getContentResolver().delete(uri, null, null);

        } else {
            // Blocking is a single insert of the number in its original form.
            activity.isBlocked = true;
            blockTextView.setText(activity.hostActivity.getResources().getString(R.string.unblock));

            final ContentValues values = new ContentValues();
            values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, contactName);

            // This path uses the stored context's resolver and the unblock path uses the
            // activity's; both reach the same provider.
            context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
        }
    }
}
