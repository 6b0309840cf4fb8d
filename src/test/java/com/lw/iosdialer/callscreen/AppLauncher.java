package com.lw.iosdialer.callscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.callui.AppPreferences;
import overlay.OverlayHolder;

/**
 * The start command (not a test: surefire's default names skip it). Starts the app through its
 * launcher intent on a Robolectric phone with a few contacts and calls, prints the texts on the
 * screen and writes target/screenshot.png. With no argument the phone is new (nothing granted), so
 * the first-run terms show; with a tab number (0-4) everything is granted and set up and that tab
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // The tab reaches the test method through a system property, because JUnit passes it no
        // arguments.
        if (args.length > 0) System.setProperty("app.tab", args[0]);
        // Runs only the launch method, under the runner and config in this class's annotations.
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        // Prints each failure's trace. The exit code 1 below then marks the run as failed.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Robolectric leaves non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String tab = System.getProperty("app.tab");
        // A new phone with nothing granted. The two calls below have no SIM account.
        TestPhone.fresh();
        TestPhone.addContact("Anna Berg", "555 0101", true);
        TestPhone.addContact("Bob Carter", "555 0102", false);
        TestPhone.addContact("Cleo Dunn", "555 0103", false);
        // Five minutes and an hour before TestPhone.NOW.
        TestPhone.addCall("555 0101", null, TestPhone.NOW - 5 * 60_000, CallLog.Calls.INCOMING_TYPE, null);
        TestPhone.addCall("555 0102", null, TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, null);
        if (tab != null) {
            // Only with a tab: everything is granted and setup is marked done, so the app opens
            // past the first-run pages.
            TestPhone.grantAll();
            TestPhone.setUpDone();
            // The setup page leaves the app starting on Recents.
            AppPreferences.init(RuntimeEnvironment.getApplication()).setInt(R.string.pref_default_page_key, 1);
        }
        MainActivity activity = TestPhone.startFromLauncher();
        if (tab != null) {
            // parseInt throws on a non-number, which fails the run. The false means no scroll
            // animation, so the tab shows at once.
            MainActivity.tabPager.setCurrentItem(Integer.parseInt(tab), false);
            TestPhone.idle();
        }

        // The window is measured and laid out by hand at the display size before texts are read
        // and the bitmap is drawn. At w360dp-h640dp-xhdpi that is 720x1280 px.
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);

        // The main overlay (terms, setup page, rating card) covers the whole screen when it shows.
        View overlay = OverlayHolder.launcherDialogLayout;
        boolean covered = overlay.getVisibility() == View.VISIBLE;
        System.out.println("Screen texts (" + (tab == null ? "new phone" : "tab " + tab) + (covered ? ", overlay" : "") + "):");
        // When the overlay shows, only its texts are printed.
        printTexts(covered ? overlay : decor);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir property overrides the folder, which defaults to target.
        File file = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
        // If the folder cannot be made, opening the stream throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality value of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
    }

    /** Every text that is shown and on screen, in drawing order (overlays last). */
    static void printTexts(View view) {
        // Skips views that are not shown or are wholly off screen, along with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Newlines become spaces so each text stays on one line. An empty text prints its hint
            // in brackets, and one with neither prints nothing.
            if (text.length() > 0) System.out.println("  " + text.toString().replace('\n', ' '));
            else if (((TextView) view).getHint() != null) System.out.println("  [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
