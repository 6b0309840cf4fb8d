/*
 * Handles the setup page's Next button. It requires that the app be the default dialer, hold
 * READ_CALL_LOG, READ_CONTACTS, CALL_PHONE and READ_PHONE_STATE, and be allowed to draw overlays;
 * if any check fails it shows a short toast asking for them. Otherwise it loads SIM info into
 * OverlayHolder.simCount, switches the main pager to page 1 and stores that index as the default
 * page, hides the launcher dialog layout, and marks setup as done both in OverlayHolder and in
 * preferences.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import androidx.core.content.ContextCompat;
import overlay.OverlayHolder;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;

public final class FinishSetupClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Context context;
    public final AppPreferences prefs;

    public FinishSetupClickListener(Activity activity, Context context, AppPreferences prefs) {
        this.activity = activity;
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View view) {
        boolean hasCallLogAccess;

        boolean hasContactsAccess = false;
        // hasContactsAccess ends up true only if the app is the default dialer and both READ_CALL_LOG and
        // READ_CONTACTS are granted; the other checks follow in the next condition.
        if (DialerHelper.isDefaultDialer(activity) && ContextCompat.checkSelfPermission(context, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
            hasCallLogAccess = true;
        } else {
            hasCallLogAccess = false;
        }
        if (hasCallLogAccess && ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            hasContactsAccess = true;
        }
        // The checks short-circuit: once hasContactsAccess is false, the CALL_PHONE,
        // READ_PHONE_STATE and overlay checks are skipped and the toast is shown.
        if (!hasContactsAccess || ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED || !Settings.canDrawOverlays(context)) {
            Toast.makeText(context, "" + context.getResources().getString(R.string.please_give), 0).show();
        } else {
            OverlayHolder.simCount = DialerHelper.loadSimInfo(context);
            // MainActivity.tabPager is static and must already exist when this runs.
            MainActivity.tabPager.setCurrentItem(1);

            prefs.setInt(R.string.pref_default_page_key, 1);

            // launcherDialogLayout is dereferenced here without a null check, so it must already be set
            // before this point.
            OverlayHolder.launcherDialogLayout.setVisibility(View.GONE);

            View view2 = OverlayHolder.launcherDialogLayout;
            if (view2 != null && view2.getVisibility() == View.VISIBLE) {
                OverlayHolder.launcherDialogLayout.setVisibility(View.GONE);
            }

            // The in-memory flag and the stored preference are both set, and the
            // permission-dialog-open preference is cleared, so the process state and the saved
            // state agree that setup has finished.
            OverlayHolder.configDone = true;

            prefs.setBoolean(R.string.pref_is_config_done, true);
            prefs.setBoolean(R.string.pref_is_ask_permission_dialog_open, false);

        }
    }
}
