/*
 * Equality, hashing and printing for property references. Two PropertyReferences are equal when
 * their owner class, name, signature and receiver all match. Any other KProperty is compared
 * against this reference's reflected form, which is computed once and cached. hashCode leaves out
 * the receiver, so references differing only by receiver share a hash.
 */
package app.reflect;

import app.intrinsics.ReflectionUtils;
import app.reflection.KCallable;
import app.reflection.KProperty;

public abstract class PropertyReference extends CallableReferenceBase implements KProperty {

    // When set, this reference stands for its own reflected form.
    public final boolean selfReflected;

    public PropertyReference() {
        selfReflected = false;
    }

    public PropertyReference(Object receiver) {
        super(receiver, true);
        selfReflected = false;
    }

    @java.lang.Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof PropertyReference) {
            PropertyReference that = (PropertyReference) other;
            // getOwnerClass() returns null for a reference built with the no-argument constructor,
            // so equals and hashCode expect one built with a receiver.
            return getOwnerClass().equals(that.getOwnerClass()) && name.equals(that.name) && signature.equals(that.signature) && ReflectionUtils.areEqual(owner, that.owner);
        } else if (other instanceof KProperty) {
            KCallable reflected;
            if (selfReflected) {
                reflected = this;
            } else {
                reflected = this.reflected;
                if (reflected == null) {
                    reflected = computeReflected();
                    this.reflected = reflected;
                }
            }
            // The other property's own equals decides, compared against the reflected form rather
            // than this object.
            return other.equals(reflected);
        } else {
            return false;
        }
    }

    @java.lang.Override
    public final int hashCode() {
        // The hash is (h(owner class) * 31 + h(name)) * 31 + h(signature), with int overflow
        // wrapping around.
        return (getOwnerClass().hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode();
    }

    @java.lang.Override
    public final String toString() {
        KCallable reflected;
        if (selfReflected) {
            reflected = this;
        } else {
            reflected = this.reflected;
            if (reflected == null) {
                reflected = computeReflected();
                this.reflected = reflected;
            }
        }
        // When computeReflected returns this, as BoundPropertyReference does, the fallback text is
        // printed, e.g. "property classSimpleName (Kotlin reflection is not available)".
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + name + " (Kotlin reflection is not available)";
    }

}
