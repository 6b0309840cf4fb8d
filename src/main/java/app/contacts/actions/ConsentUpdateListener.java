/*
 * Runs when the consent form closes: it logs any form error, loads ads if the stored consent now
 * allows requesting them, and records in app preferences that privacy settings may be shown when
 * the consent SDK says privacy options are required.
 */
package app.contacts.actions;

import android.util.Log;

import app.callui.AppPreferences;
import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.Objects;

public final class ConsentUpdateListener implements ConsentForm.OnConsentFormDismissedListener {
    public final MainActivity activity;

    public ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(final FormError error) {
        final MainActivity instance = MainActivity.activityInstance;
        Objects.requireNonNull(activity);
        // An error is only logged as "code: message"; the ad check below still runs on whatever
        // consent is stored.
        if (error != null) {
            Log.w("CONSENT", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }
        if (activity.consentInformation.canRequestAds()) {
            activity.loadAds();
        }

        ConsentInformation consentForm = activity.consentInformation;
        final boolean privacyOptionsRequired = consentForm != null && (consentForm.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        if (privacyOptionsRequired) {
            // Only ever sets the preference to true; nothing here clears it.
            AppPreferences.getInstance().setBoolean(R.string.pref_key__can_show_privacy_setting, true);
        }
    }
}
