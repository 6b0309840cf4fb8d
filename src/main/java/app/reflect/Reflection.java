/*
 * Chooses the reflection factory once, when the class loads: the full implementation if it can be
 * loaded and instantiated, otherwise the basic ReflectionFactory, so FACTORY is never null once
 * initialized.
 */
package app.reflect;

import java.util.Objects;

import kotlin.jvm.internal.ReflectionFactory;

import app.reflection.KClass;

public final class Reflection {

    public static final ReflectionFactory FACTORY;

    public static final KClass[] EMPTY_KCLASSES = new KClass[0];

    // Uses the full reflection implementation when it is on the classpath.
    static {
        ReflectionFactory factory = null;
        try {
            factory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        }
        if (factory == null) {
            factory = new ReflectionFactory();
        }
        FACTORY = factory;
    }

    /**
     * FACTORY is only checked for null, not used; the result is always a new ClassReference.
     */
    public static KClass createKotlinClass(Class javaClass) {
        Objects.requireNonNull(FACTORY);
        return new ClassReference(javaClass);
    }
}
