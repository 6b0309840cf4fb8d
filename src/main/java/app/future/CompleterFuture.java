package app.future;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The future given back to the caller. */
public final class CompleterFuture<T> implements ListenableFuture<T> {

    /** Weak reference to the completer */
    public final WeakReference<Completer<T>> completerRef;
    /** Delegate for implementing the boring stuff */
    public final AbstractFuture<T> delegate =
        new AbstractFuture<T>() {
            @Override
            public String pendingToString() {
                Completer<T> c = completerRef.get();
                // If the completer has been garbage collected, this future will fail soon.
                return c == null
                    ? "Completer object has been garbage collected, future will fail soon"
                    : "tag=[" + c.tag + "]";
            }
        };

    public CompleterFuture(Completer<T> completer) {
        // The reference is weak, so holding this future does not keep the completer alive. That is
        // what lets the completer's finalize fail a pending future.
        this.completerRef = new WeakReference<>(completer);
    }

    /**
     * Cancels the delegate; on success, clears the completer's tag and future and completes its
     * setter.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Taking a strong reference before cancelling keeps the completer from being collected
        // between the cancel and the cleanup below.
        final Completer<T> c = completerRef.get();
        boolean cancelled = delegate.cancel(mayInterruptIfRunning);
        if (cancelled && c != null) {
                c.tag = null;
                // Clearing the future stops a later finalize from setting an exception on this
                // cancelled future.
                c.future = null;
            c.setter.set(null);

        }
        return cancelled;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    public boolean setException(Throwable throwable) {
        return delegate.setException(throwable);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }


    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
