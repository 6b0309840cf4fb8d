/*
 * Runs SupportActionMode in Robolectric against a real ActionBarContextView and a recording
 * callback, checking that setTitle reaches the bar and that finish reports the destroy exactly
 * once, handing the callback the mode itself.
 */
package actionmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportActionModeTest {

    @Test
    public void actionModeFinishesOnceThroughItsCallback() {
        // setup() takes the activity through create, start and resume, so the bar is made from a
        // running activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActionBarContextView bar = new ActionBarContextView(activity);
        // Single-element arrays let the anonymous callback record into locals it can only capture
        // as effectively final.
        ActionMode[] destroyed = {null};
        int[] destroys = {0};
        SupportActionMode mode = new SupportActionMode(activity, bar, new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return true; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) {
                destroyed[0] = mode;
                destroys[0]++;
            }
        });
        mode.setTitle("2 selected");
        assertEquals("2 selected", bar.getTitle().toString());

        mode.finish();
        // The second finish must not reach onDestroyActionMode again, as the count of 1 checks.
        mode.finish();

        assertSame(mode, destroyed[0]);
        assertEquals(1, destroys[0]);
    }
}
