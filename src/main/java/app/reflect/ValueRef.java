/*
 * Mutable box for one value; toString prints the value, or "null" when it is empty.
 */
package app.reflect;

import java.io.Serializable;

public final class ValueRef<T> implements Serializable {
    public T value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
