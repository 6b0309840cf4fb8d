/*
 * Behaviour depends on kind. Kind 0, the shared hidePopup instance, hides the shared overlay when
 * it is showing; any other kind, as in noopInstance, has no visible effect. Both instances hold no
 * other state and can serve many views.
 */
package app.contacts.actions;

import android.view.View;
import android.widget.RelativeLayout;

import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;
import calllog.MissedCallsFragment;
import overlay.OverlayHolder;

public final class DismissPopupClickListener implements View.OnClickListener {
    public final int kind;
    public static final DismissPopupClickListener hidePopup = new DismissPopupClickListener(0);
    public static final DismissPopupClickListener noopInstance = new DismissPopupClickListener(1);

    public DismissPopupClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final RelativeLayout mainLayout = RecentContactDetailsActivity.rootLayout;
                final View popupView = OverlayHolder.overlay;
                // The null and visibility checks make repeated taps or a missing overlay do
                // nothing; the overlay's children are only hidden, not removed.
                if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
                    OverlayHolder.overlay.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                // Only reads the activity; no action follows.
                androidx.fragment.app.FragmentActivity hostActivity = MissedCallsFragment.hostActivity;
                break;
            }
        }
    }
}
