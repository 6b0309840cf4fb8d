/*
 * The six fields are captured when the dialog is built and passed unchanged to
 * SetupPageBuilder.createSetupPage on the tap. After a tap, both
 * pref_is_term_condition_dialog_open and pref_is_config_done are false.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;

import app.callui.AppPreferences;
import overlay.OverlayHolder;

/**
 * Accepts the Terms and Conditions dialog, replaces the overlay content with the setup page
 * and switches the main pager to page 3.
 */
public final class TermsAcceptListener implements View.OnClickListener {

    public final AppPreferences prefs;
    public final Context context;
    public final Activity activity;
    public final int width;
    public final int height;
    public final String themeColor;

    public TermsAcceptListener(AppPreferences prefs, Context context, Activity activity,
                        int width, int height, String themeColor) {
        this.prefs = prefs;
        this.context = context;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.themeColor = themeColor;
    }

    @Override
    public final void onClick(View view) {
        prefs.setBoolean(R.string.pref_is_term_condition_dialog_open, false);
        // Clearing first leaves the new setup page as the only child, so repeated taps never stack
        // pages.
        OverlayHolder.launcherDialogLayout.removeAllViews();
        OverlayHolder.launcherDialogLayout.addView(SetupPageBuilder.createSetupPage(context, activity, width, height, themeColor, prefs));
        // Shows the overlay whatever its earlier visibility was.
        OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
        // Relies on the static MainActivity.tabPager already being assigned.
        MainActivity.tabPager.setCurrentItem(3);
        prefs.setBoolean(R.string.pref_is_config_done, false);
    }
}
