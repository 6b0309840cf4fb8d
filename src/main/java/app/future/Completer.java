package app.future;

/**
 * Holds the future handed out for a pending result and fails that future if this object is
 * garbage collected while it is still pending.
 */
public final class Completer<T> {

    /** The future that fails when this completer is collected while it is pending */
    public CompleterFuture<T> future;
    /** Arbitrary tag, shown in the future's messages */
    public Object tag;
    /** When set, finalize() leaves the setter alone */
    public boolean disarmed;
    /** Completed with null when the future is cancelled or this completer is collected */
    public SettableFuture<Void> setter = new SettableFuture<>();

    /** Drops all references. */
    public void clear() {
        // After clear, finalize neither fails the future nor completes the setter, because both
        // checks need non-null references.
        tag = null;
        future = null;
        setter = null;
    }

    /**
     * Fails a still pending future and completes the setter when this object is garbage
     * collected.
     */
    @Override
    public void finalize() {
        // A future that is already done, or that cancel has detached, is left alone.
        if (future != null && !future.isDone()) {
            future.setException(
                new GarbageCollectedException(
                    "The completer object was garbage collected - this future would otherwise never "
                        + "complete. The tag was: "
                        + tag));
        }
        if (!disarmed&& setter!=null) {
            setter.set(null);
        }
    }
}
