package app.future;

import androidx.annotation.Nullable;

/**
 * A future that is completed from outside. {@link #set(Object)} stores the value passed, with
 * null kept as NULL.
 */
public final class SettableFuture<V> extends AbstractFuture<V> {

    public SettableFuture() {}

    public boolean set(@Nullable V value) {
        Object valueToSet = value == null ? AbstractFuture.NULL : value;
        // Only the first completion wins. Once any value is stored, the compare-and-set fails and
        // false is returned.
        if (AbstractFuture.ATOMIC_HELPER.casValue(this, null, valueToSet)) {
            AbstractFuture.complete(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
