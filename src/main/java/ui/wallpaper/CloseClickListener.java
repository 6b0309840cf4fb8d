package ui.wallpaper;

import android.view.View;

import app.callui.DialerHelper;

/**
 * Close button of the second wallpaper screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final WallpaperListFragment host;

    public CloseClickListener(WallpaperListFragment wallpaperListFragment) {
        this.host = wallpaperListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Same navigation as the back button of the first fragment.
        DialerHelper.resetContactsTab(this.host.mainActivity);
    }
}
