/*
 * Bound property reference whose receiver is the wrapped object; invoking it returns that object's
 * simple class name through ReflectionUtils, and it acts as its own reflected form.
 */
package app.reflect;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import app.intrinsics.ReflectionUtils;
import app.reflection.KCallable;

public class BoundPropertyReference extends PropertyReference implements Function0 {

    public BoundPropertyReference(Object receiver) {
        super(receiver);
    }

    @Override
    public final KCallable computeReflected() {

        Objects.requireNonNull(Reflection.FACTORY);

        return this;
    }

    @Override
    public final Object invoke() {
        return ReflectionUtils.getClassSimpleName(this.owner);
    }
}
