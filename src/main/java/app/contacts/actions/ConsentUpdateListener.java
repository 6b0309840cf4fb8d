package app.contacts.actions;

import android.util.Log;

import callui.AppPreferences;
import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import consent.ConsentError;
import consent.ConsentForm;
import consent.ConsentManager;

import java.util.Objects;

/**
 * Runs after consent information is updated, whether or not an error occurred.
 */
public final class ConsentUpdateListener implements ConsentManager.ConsentListener {
    public final MainActivity activity;

    public ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentUpdated(final ConsentError error) {
        final MainActivity activity = this.activity;
        final MainActivity instance = MainActivity.instance;
        Objects.requireNonNull(activity);
        if (error != null) {
            // An error is only logged; ads are still loaded if consent already allows it.
            Log.w("CONSENT", String.format("%s: %s", error.code, error.message));
        }
        if (activity.consentForm.canRequestAds()) {
            activity.loadAds();
        }

        ConsentForm consentForm = activity.consentForm;
        // Guards against a null form, though canRequestAds above already dereferenced it.
        final boolean privacyOptionsRequired = consentForm != null && (consentForm.getPrivacyOptionsRequirementStatus() == ConsentForm.PrivacyOptionsStatus.REQUIRED);
        if (privacyOptionsRequired) {
            // Persists the flag so a privacy-settings entry can be offered; it is never set back
            // to false here.
            AppPreferences.getInstance().setBoolean(R.string.pref_key__can_show_privacy_setting, true);
        }
    }
}
