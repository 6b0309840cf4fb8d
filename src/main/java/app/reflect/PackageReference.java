package app.reflect;

import app.reflection.KDeclarationContainer;

/** The file class that holds top-level declarations; equal when the class is the same. */
public final class PackageReference implements KDeclarationContainer {

    public final Class jClass;

    public PackageReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public boolean equals(Object other) {
        // Compared by class alone; hashCode below follows the same class, so equal references hash
        // alike.
        return other instanceof PackageReference && jClass.equals(((PackageReference) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }
}
