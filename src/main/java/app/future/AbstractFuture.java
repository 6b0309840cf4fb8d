/*
 * Holds a result that can be set only once and lets threads wait for it or register callbacks. The
 * single volatile value field is null while pending and otherwise holds the outcome: a result,
 * NULL for a null result, CANCELLED, or a Failure wrapping an exception. setException and cancel
 * both go through one compare-and-set from null, so only the first of them wins. The winner calls
 * complete, which wakes threads blocked in get on the future's monitor and then runs the listeners
 * queued by addListener.
 */
package app.future;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A future whose value is set once; completing it wakes the waiters and runs the listeners.
 */
public abstract class AbstractFuture<V> {

    /** Stored in place of a null result, since a null value means pending. */
    public static final Object NULL = new Object();
    /**
     * Compared by identity, so no real result can be mistaken for it.
     */
    public static final Object CANCELLED = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    public volatile Object value;
    /** Listeners added while pending, each already bound to its executor. */
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    /** Compare-and-set on a future's value. */
    public static final class AtomicHelper {
        /**
         * Bound to the field named value; if that field is renamed, building this updater throws
         * when ATOMIC_HELPER is created.
         */
        public final AtomicReferenceFieldUpdater<AbstractFuture, Object> valueUpdater =
            AtomicReferenceFieldUpdater.newUpdater(AbstractFuture.class, Object.class, "value");

        public boolean casValue(AbstractFuture<?> future, Object expect, Object update) {
            return valueUpdater.compareAndSet(future, expect, update);
        }
    }

    /** The stored form of a failure. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** Wakes the waiters, then runs the listeners added while the future was pending. */
    public static void complete(AbstractFuture<?> future) {
        ArrayList<Runnable> pending;
        // Listeners are copied and cleared under the same lock addListener takes, and value is
        // already set by then, so each listener is either queued and run here once or run directly
        // by addListener.
        synchronized (future) {
            future.notifyAll();
            pending = new ArrayList<>(future.listeners);
            future.listeners.clear();
        }
        // Listeners run outside the lock, so a listener's executor can block or call back into
        // this future without holding its monitor.
        for (Runnable listener : pending) {
            listener.run();
        }
    }

    protected boolean setException(Throwable throwable) {
        if (ATOMIC_HELPER.casValue(this, null, new Failure(throwable))) {
            complete(this);
            return true;
        }
        return false;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (ATOMIC_HELPER.casValue(this, null, CANCELLED)) {
            complete(this);
            return true;
        }
        return false;
    }

    public V get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // Looping guards against wait returning spuriously while value is still null.
            while (value == null) {
                wait();
            }
        }
        return getDoneValue(value);
    }

    public V get(long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException {
        // For example, 2 SECONDS puts the deadline 2,000,000,000 ns ahead; each wake recomputes
        // what is left, and the timeout fires once that reaches zero or less.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return getDoneValue(value);
    }

    public V getDoneValue(Object done) throws ExecutionException {
        if (done == CANCELLED) {
            throw new CancellationException("Task was cancelled.");
        }
        if (done instanceof Failure) {
            throw new ExecutionException(((Failure) done).exception);
        }
        return done == NULL ? null : (V) done;
    }

    public boolean isDone() {
        return value != null;
    }

    public boolean isCancelled() {
        return value == CANCELLED;
    }

    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (value == null) {
                // The listener is wrapped so that, on completion, it is handed to its own executor
                // rather than run on the completing thread.
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    /** Extra text for toString while pending, or null. */
    protected String pendingToString() {
        return null;
    }

    @Override
    public String toString() {
        Object done = value;
        String status;
        if (done == null) {
            String info = pendingToString();
            status = info == null ? "PENDING" : "PENDING, info=[" + info + "]";
        } else if (done == CANCELLED) {
            status = "CANCELLED";
        } else if (done instanceof Failure) {
            status = "FAILURE, cause=[" + ((Failure) done).exception + "]";
        } else {
            status = "SUCCESS, result=[" + (done == NULL ? null : done) + "]";
        }
        return super.toString() + "[status=" + status + "]";
    }
}
