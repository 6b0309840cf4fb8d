/*
 * Each click starts a new RecentContactDetailsActivity.BackgroundTask with the stored number, the
 * details activity's activity and recordId fields, and the static rootLayout. Nothing is cached,
 * so each tap launches a separate task.
 */
package com.lw.iosdialer.callscreen;

import android.content.Context;
import android.view.View;

public final class ContactDetailsClickListener implements View.OnClickListener {
    public final Context context;
    public final String contactNumber;
    public final RecentContactDetailsActivity activity;

    public ContactDetailsClickListener(RecentContactDetailsActivity activity, final Context context, final String contactNumber) {
        this.activity = activity;
        this.context = context;
        this.contactNumber = contactNumber;
    }

    @Override
    public final void onClick(View v) {
        new RecentContactDetailsActivity.BackgroundTask(context, activity.activity, contactNumber, activity.recordId, RecentContactDetailsActivity.rootLayout).execute();
    }
}
