/*
 * Forwards a tap on any view to the recent-contact details screen's onBackPressed, so the view
 * behaves like the system back key there.
 */
package app.contacts.actions;

import android.view.View;

import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final RecentContactDetailsActivity activity;

    public BackPressClickListener(RecentContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
