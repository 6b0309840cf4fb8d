// Stand-in for the UMP consent SDK's ConsentForm (not served here): only its dismissed-listener type.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
