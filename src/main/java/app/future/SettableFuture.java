package app.future;

import androidx.annotation.Nullable;

/**
 * A future that is completed from outside. {@link #set(Object)} always stores null as the
 * result, whatever value is passed.
 */
public final class SettableFuture<V> extends AbstractFuture<V> {

    public SettableFuture() {}

    public boolean set(@Nullable V value) {
        // Only the first completion wins. Once any value is stored, the compare-and-set fails and
        // false is returned.
        if (AbstractFuture.ATOMIC_HELPER.casValue(this, null, AbstractFuture.NULL)) {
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
