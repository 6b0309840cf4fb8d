/*
 * Click handler for the default-dialer row: it asks DialerHelper to request the default dialer
 * role only while the app does not already hold it, so taps made after the role is granted do
 * nothing.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.callui.DialerHelper;

public final class DefaultAppClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Context context;

    public DefaultAppClickListener(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (!(DialerHelper.isDefaultDialer(activity))) {
            DialerHelper.requestDefaultDialerRole(context, activity);
        }
    }
}
