/*
 * Tests CompleterFuture, a future driven through a Completer that the helper links back to it and
 * tags. The tests cover three outcomes: completion with an error, failure once the completer can
 * no longer be reached, and cancellation. Cancellation clears the completer's link to the future
 * and completes its setter with null.
 */
package app.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CompleterFutureTest {

    /**
     * Links the completer to its future and sets its tag after construction. The tag is what
     * toString shows while pending and what the collected-completer error message ends with.
     */
    static <T> CompleterFuture<T> futureOf(Completer<T> completer) {
        CompleterFuture<T> future = new CompleterFuture<>(completer);
        completer.future = future;
        completer.tag = "lookup";
        return future;
    }

    @Test
    public void futureCompletesWithItsErrorAndRunsItsListener() throws Exception {
        Completer<String> completer = new Completer<>();
        CompleterFuture<String> future = futureOf(completer);
        AtomicInteger runs = new AtomicInteger();
        future.addListener(runs::incrementAndGet, Runnable::run);
        // Checked before completion, while the future is still pending.
        assertTrue(future.toString().contains("PENDING, info=[tag=[lookup]]"));

        IllegalStateException error = new IllegalStateException("no answer");
        assertTrue(completer.future.setException(error));

        assertTrue(future.isDone());
        assertEquals(1, runs.get());
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(error, e.getCause());
        }
    }

    @Test
    public void futureFailsWhenItsCompleterIsCollected() throws Exception {
        Completer<String> completer = new Completer<>();
        CompleterFuture<String> future = futureOf(completer);
        SettableFuture<Void> setter = completer.setter;
        // After this the test holds no reference to the completer. Its setter was read first so
        // that its completion can still be checked afterwards.
        completer = null;
        // GC and finalization are requested up to 100 times, 10 ms apart, stopping early once the
        // future is done. A single request is not guaranteed to collect or finalize anything.
        for (int i = 0; i < 100 && !future.isDone(); i++) {
            System.gc();
            System.runFinalization();
            Thread.sleep(10);
        }
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof GarbageCollectedException);
            assertTrue(e.getCause().getMessage().endsWith("The tag was: lookup"));
        }
        assertTrue(setter.isDone());
    }

    @Test
    public void cancellingTheFutureReleasesItsCompleter() throws Exception {
        Completer<String> completer = new Completer<>();
        CompleterFuture<String> future = futureOf(completer);

        // False asks for no interrupt. True comes back because the future was still pending.
        assertTrue(future.cancel(false));

        assertTrue(future.isCancelled());
        assertNull(completer.future);
        assertTrue(completer.setter.isDone());
        assertNull(completer.setter.get());
        try {
            future.get();
            fail();
        } catch (CancellationException expected) {
        }
    }
}
