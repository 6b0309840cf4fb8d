/*
 * Walks Settings' wallpaper screens inside MainActivity. openWallpapers launches on tab 4 and taps
 * the wallpaper row, grid reads the RecyclerView of the fragment on top of the holder, and
 * openPreview taps a cell by its 1-based number to reach WallpaperFragment. The tests check the
 * ten cells, their labels and BitmapCache entries, that Apply stores the chosen number in the
 * default preferences, that applying the number already stored gives a different message, and that
 * each back arrow pops one screen until the tab is shown again.
 */
package ui.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lw.iosdialer.callscreen.TestPhone.findText;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.callui.AppPreferences;
import app.callui.BitmapCache;
import app.contacts2.SettingsFragment;

/** Settings' wallpaper row: the grid, the preview and Apply. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {

    @Before
    public void setUp() {
        // The thumbnail and apply tasks run their background step at once, on the test's thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static boolean thumbnailsShown(RecyclerView grid) {
        // Returns true only if every laid-out cell's first child is an ImageView holding a
        // BitmapDrawable. An empty grid also returns true, which is why the test first checks for
        // at least three children.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(((ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0)).getDrawable() instanceof BitmapDrawable)) return false;
        }
        return true;
    }

    static Fragment top(MainActivity activity) {
        // This is the fragment currently in fragment_holder. It is null once every pushed screen
        // has been popped back to the tabs.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    static MainActivity openWallpapers() {
        MainActivity activity = TestPhone.launchOnTab(4);
        // The row is found by its wallpaper label inside SettingsFragment's view and tapped to
        // push the list.
        TestPhone.row(TestPhone.fragment(activity, SettingsFragment.class).getView(), activity.getString(R.string.wallpaper)).performClick();
        TestPhone.idle();
        return activity;
    }

    static RecyclerView grid(MainActivity activity) {
        // The grid is the first child of the view with id base in the top fragment.
        return (RecyclerView) ((ViewGroup) top(activity).getView().findViewById(R.id.base)).getChildAt(0);
    }

    static WallpaperFragment openPreview(MainActivity activity, int number) {
        // Wallpaper n is adapter position n - 1, so 3 is the third cell.
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so only
        // numbers on screen work here.
        grid(activity).findViewHolderForAdapterPosition(number - 1).itemView.performClick();
        TestPhone.idle();
        return (WallpaperFragment) top(activity);
    }

    static void storeWallpaper(int number) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the stored number is in place before any screen reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(app.getString(R.string.pref_wallpaper_number), number).commit();
    }

    @Test
    public void wallpaperRowShowsWallpapers1To10WithThumbnails() {
        MainActivity activity = openWallpapers();
        assertTrue(top(activity) instanceof WallpaperListFragment);
        RecyclerView grid = grid(activity);
        assertEquals(10, grid.getAdapter().getItemCount());
        // Every cell on the screen shows its rendered thumbnail, kept in the cache under its key.
        assertTrue(grid.getChildCount() >= 3);
        TestPhone.idle();
        assertTrue(thumbnailsShown(grid));
        for (int i = 0; i < grid.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) grid.getChildAt(i);
            // Adapter positions start at 0, so adding 1 gives the wallpaper number shown in the
            // cell's label.
            int n = grid.getChildAdapterPosition(cell) + 1;
            assertEquals(activity.getString(R.string.wallpaper) + " " + n, ((TextView) cell.getChildAt(1)).getText().toString());
            // The cache key for wallpaper n is n followed by "_wallpaper", for example
            // "3_wallpaper".
            assertNotNull(BitmapCache.getInstance().lruCache.get(n + "_wallpaper"));
        }
    }

    @Test
    public void tappingAWallpaperOpensItsPreviewWhoseApplyStoresItAndOkReturnsToSettings() {
        MainActivity activity = openWallpapers();
        WallpaperFragment preview = openPreview(activity, 3);
        assertEquals(3, preview.wallpaperNumber);
        assertNotNull(findText(preview.getView(), activity.getString(R.string.apply_wallpaper)));
        assertNotNull(findText(preview.getView(), activity.getString(R.string.wallpaper) + " 3"));
        assertNotNull(findText(preview.applyButton, activity.getString(R.string.apply)));
        // Apply shows wallpaper_applied in the overlay, stores 3 under pref_wallpaper_number and
        // relabels the button to applied.
        preview.applyButton.performClick();
        TestPhone.idle();
        assertNotNull(findText(preview.overlayLayout, activity.getString(R.string.wallpaper_applied)));
        assertEquals(3, AppPreferences.getInstance().getInt(R.string.pref_wallpaper_number));
        assertNotNull(findText(preview.applyButton, activity.getString(R.string.applied)));
        findText(preview.overlayLayout, activity.getString(R.string.ok)).performClick();
        TestPhone.idle();
        // OK leads to a new MainActivity, read from the static activityInstance. It has nothing on
        // top of the holder and sits on tab 4.
        MainActivity recreated = MainActivity.activityInstance;
        assertNull(top(recreated));
        assertEquals(4, MainActivity.tabPager.getCurrentItem());
    }

    @Test
    public void applyingTheStoredWallpaperSaysAlreadyApplied() {
        // Wallpaper 5 is stored before the screens open, so applying 5 shows already_applied_wall
        // in a visible overlay.
        storeWallpaper(5);
        MainActivity activity = openWallpapers();
        WallpaperFragment preview = openPreview(activity, 5);
        preview.applyButton.performClick();
        TestPhone.idle();
        assertEquals(View.VISIBLE, preview.overlayLayout.getVisibility());
        assertNotNull(findText(preview.overlayLayout, activity.getString(R.string.already_applied_wall)));
    }

    @Test
    public void backArrowsPopOneScreenEach() {
        MainActivity activity = openWallpapers();
        WallpaperFragment preview = openPreview(activity, 2);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) preview.getView()).getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // The preview's back arrow is the first child three levels down its root, and it returns
        // to the list.
        TestPhone.idle();
        assertTrue(top(activity) instanceof WallpaperListFragment);
        ((ViewGroup) top(activity).getView().findViewById(R.id.headerBase)).getChildAt(0).performClick();
        // The list's back arrow, the first child of headerBase, pops to the Settings tab with no
        // fragment left on top.
        TestPhone.idle();
        assertNull(top(activity));
        assertEquals(4, MainActivity.tabPager.getCurrentItem());
    }
}
