// Stand-in for the UMP consent SDK's UserMessagingPlatform (not served here): no forms are shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    /**
     * Fresh instance each call; UMP shares one.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    // No form is needed or shown: the listener hears at once that it closed without error.
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
