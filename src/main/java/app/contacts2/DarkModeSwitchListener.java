/*
 * Reacts to the dark mode switch by showing an enabled or disabled label in the given status view
 * and storing the new state in AppPreferences.
 */
package app.contacts2;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.callui.AppPreferences;
import com.lw.iosdialer.callscreen.R;

public final class DarkModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final TextView statusView;

    public DarkModeSwitchListener(TextView statusView, Context context) {
        this.statusView = statusView;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.statusView.setText(this.context.getResources().getString(R.string.enabled));
        } else {
            this.statusView.setText(this.context.getResources().getString(R.string.disabled));
        }
        // The theme flag is written first, then a second flag records that the setting changed.
        // DialpadFragment reads pref_is_dark_mode to pick its colours the next time it builds its
        // view.
        AppPreferences.getInstance().setBoolean(R.string.pref_is_dark_mode, isChecked);
        AppPreferences.getInstance().setBoolean(R.string.pref_dark_mode_changed, true);
    }
}
