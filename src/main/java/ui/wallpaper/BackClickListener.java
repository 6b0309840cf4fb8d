/*
 * Handles the preview header's back arrow by calling DialerHelper.resetContactsTab with the
 * fragment's main activity.
 */
package ui.wallpaper;

import android.view.View;

import app.callui.DialerHelper;

public final class BackClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public BackClickListener(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void onClick(View view) {
        DialerHelper.resetContactsTab(fragment.mainActivity);
    }
}
