package callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.lw.iosdialer.callscreen.MainActivity;

import app.contacts.actions.ConsentUpdateListener;

/**
 * Runs once the consent information is updated: shows the consent form if one is required, and
 * ConsentUpdateListener then loads ads if consent allows them.
 */
public final class ActivityCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    // MainActivity passes kind 2, this consent step; it is the only kind.
    public ActivityCallback(MainActivity activity, int kind) {
        // kind is not kept; only the activity is.
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The form shows only if required; ConsentUpdateListener runs once it is dismissed, fails
        // or is not needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentUpdateListener(activity));
    }
}
