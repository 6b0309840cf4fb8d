/*
 * Handles the OK button of the message card. It hides and empties the overlay, passes 000000 for
 * both system bar colours in place of the D9000000 set when the card appeared, resets the calls
 * tab and recreates the host activity.
 */
package ui.wallpaper;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.callui.DialerHelper;

public final class ResetClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public ResetClickListener(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(this.fragment);
        ViewGroup viewGroup = this.fragment.overlayLayout;
        // Bar colours are reset only when an overlay exists; the tab reset and recreate always
        // run.
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            this.fragment.overlayLayout.setVisibility(View.GONE);
            FragmentActivity activity = this.fragment.hostActivity;
            String hexColor = "000000";
            DialerHelper.setTranslucentSystemBars(activity, hexColor, hexColor);
        }
        DialerHelper.resetCallsTab(this.fragment.mainActivity);
        this.fragment.hostActivity.recreate();
    }
}
