package ui.wallpaper;

import android.view.View;

import app.callui.DialerHelper;

/**
 * Close button of the wallpaper list screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final WallpaperListFragment host;

    public CloseClickListener(WallpaperListFragment wallpaperListFragment) {
        this.host = wallpaperListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Same navigation as the back arrow of the preview screen.
        DialerHelper.resetContactsTab(this.host.mainActivity);
    }
}
