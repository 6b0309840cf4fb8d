/*
 * Handles the Apply button of the wallpaper preview. When the previewed number equals the one
 * stored when the view was built, it shows an already-applied message in the overlay; otherwise it
 * starts ApplyWallpaperTask.
 */
package ui.wallpaper;

import android.content.Context;
import android.view.View;

import com.lw.iosdialer.callscreen.R;

public final class ApplyClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;
    public final Context context;

    public ApplyClickListener(WallpaperFragment wallpaperFragment, Context context) {
        this.fragment = wallpaperFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.storedWallpaper == fragment.wallpaperNumber) {
            // Clearing first keeps only one card in the overlay.
            fragment.overlayLayout.removeAllViews();
            fragment.overlayLayout.setVisibility(View.VISIBLE);
            fragment.overlayLayout.addView(WallpaperFragment.createMessageOverlay(fragment, context.getResources().getString(R.string.already_applied_wall)));
        } else {
            fragment.new ApplyWallpaperTask().execute();
        }
    }
}
