package app.future;

/** Fails a future whose completer was garbage collected before completing it. */
public final class GarbageCollectedException extends Throwable {

    /**
     * Extends Throwable, not Exception, so catch (Exception) does not catch it.
     */
    public GarbageCollectedException(String message) {
        super(message);
    }
}
