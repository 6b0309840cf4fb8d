/*
 * On click, recreates the main activity and resets its calls tab only when the dark-mode-changed
 * flag is set. In every case it then empties and hides the settings overlay.
 */
package app.contacts2;

import android.view.View;

import app.callui.AppPreferences;
import app.callui.DialerHelper;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;

public final class RecreateOnClickListener implements View.OnClickListener {

    public final SettingsFragment owner;

    public RecreateOnClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences.getBoolean(R.string.pref_dark_mode_changed)) {
            // The flag is cleared before recreate, so a later click does not recreate again.
            appPreferences.setBoolean(R.string.pref_dark_mode_changed, false);
            MainActivity.activityInstance.recreate();
            DialerHelper.resetCallsTab(owner.mainActivity);
        }
        SettingsFragment.overlayLayout.removeAllViews();
        SettingsFragment.overlayLayout.setVisibility(View.GONE);
    }
}
