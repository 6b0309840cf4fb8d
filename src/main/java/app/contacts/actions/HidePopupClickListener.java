/*
 * A shared instance with no state that hides OverlayHolder.overlay when it is visible; its child
 * views stay in place until removed elsewhere.
 */
package app.contacts.actions;

import android.view.View;

import overlay.OverlayHolder;

public final class HidePopupClickListener implements View.OnClickListener {
    public static final HidePopupClickListener instance = new HidePopupClickListener();

    @Override
    public final void onClick(View view) {
        final View popupView = OverlayHolder.overlay;
        if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
            OverlayHolder.overlay.setVisibility(View.GONE);
        }
    }
}
