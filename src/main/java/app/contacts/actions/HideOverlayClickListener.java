/*
 * A shared instance with no state that hides OverlayHolder's launcher dialog layout when it is
 * visible; a null or already hidden layout leaves nothing to do.
 */
package app.contacts.actions;

import android.view.View;

import com.lw.iosdialer.callscreen.MainActivity;
import overlay.OverlayHolder;

public final class HideOverlayClickListener implements View.OnClickListener {
    public static final HideOverlayClickListener instance = new HideOverlayClickListener();

    @Override
    public final void onClick(View view) {
        final MainActivity activity = MainActivity.activityInstance;
        final View overlayView = OverlayHolder.launcherDialogLayout;
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            OverlayHolder.launcherDialogLayout.setVisibility(View.GONE);
        }
    }
}
