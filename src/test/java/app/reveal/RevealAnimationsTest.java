/*
 * Runs a reveal animation on a view that implements RevealWidget. It checks that
 * RevealAnimatorListener delivers the start and end callbacks in order, and that the animator
 * leaves the widget's reveal info at the requested center and radius. The test view records
 * callbacks in a string and keeps whatever reveal info is set on it.
 */
package app.reveal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RevealAnimationsTest {

    static class RevealView extends View implements RevealWidget {
        /**
         * Starts at center (0, 0) with radius 10, so ending at (40, 60) with radius 200 shows that
         * the animator wrote new values.
         */
        RevealInfo revealInfo = new RevealInfo(0, 0, 10);
        String events = "";

        RevealView(Context context) {
            super(context);
        }

        @Override public RevealInfo getRevealInfo() { return revealInfo; }
        @Override public void setRevealInfo(RevealInfo revealInfo) { this.revealInfo = revealInfo; }
        @Override public void onRevealStart() { events += "start "; }
        @Override public void onRevealEnd() { events += "end"; }
    }

    @Test
    public void revealRunsOnAViewThatIsAWidget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RevealView view = new RevealView(activity);
        // Attaching the view to a set-up activity gives the animator a view that is part of a
        // window.
        activity.setContentView(view);

        Animator animator = RevealAnimations.createRevealAnimator(view, 40, 60, 200);
        animator.addListener(new RevealAnimatorListener(view));
        animator.start();
        // Advances the main looper by one simulated second so the animation's frames and listener
        // callbacks run before the end state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("start end", view.events);
        // Reveal values are floats, so they are compared within 0.01.
        assertEquals(40, view.revealInfo.centerX, 0.01);
        assertEquals(60, view.revealInfo.centerY, 0.01);
        assertEquals(200, view.revealInfo.radius, 0.01);
    }
}
