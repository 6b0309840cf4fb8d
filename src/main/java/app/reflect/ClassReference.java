package app.reflect;

import app.reflection.KClass;

/** A Java class seen as a KClass. */
public final class ClassReference implements KClass {

    /**
     * No equals is defined, so two references to the same class compare unequal.
     */
    public final Class jClass;

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }
}
