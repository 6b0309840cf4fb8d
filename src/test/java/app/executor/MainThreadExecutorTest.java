/*
 * Checks that MainThreadExecutor queues work on the main looper and does not run it on the calling
 * thread. A command sent from a worker thread has not run when that thread ends. It runs on the
 * main looper once that looper's queue is drained.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadExecutorTest {

    @Test
    public void runsCommandsLaterOnTheMainLooper() throws Exception {
        // A one-element array lets the lambda record the looper it ran on, since a captured local
        // must be effectively final.
        Looper[] ranOn = {null};
        Thread worker = new Thread(() -> new MainThreadExecutor().execute(() -> ranOn[0] = Looper.myLooper()));
        worker.start();
        worker.join();
        assertNull(ranOn[0]);

        // Robolectric's main looper runs queued messages only when told to, so this is the point
        // where the posted command runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Looper.getMainLooper(), ranOn[0]);
    }
}
