/*
 * Holds the identity of a callable reference: receiver, declaring class, name, JVM signature and
 * whether it is bound. The no-argument constructor leaves all of these empty and sets the
 * NO_RECEIVER marker, while the receiver constructor fills in fixed values for one property.
 * Subclasses supply computeReflected and may cache its result in reflected.
 */
package app.reflect;

import java.io.Serializable;
import java.util.Objects;

import app.intrinsics.ReflectionUtils;
import app.reflection.KCallable;
import app.reflection.KDeclarationContainer;

public abstract class CallableReferenceBase implements KCallable, Serializable {

  /**
   * Transient, so the cached reflected form is dropped on serialization and computed again when
   * needed.
   */
  public transient KCallable reflected;

  public final Object owner;

  public final Class ownerClass;

  public final String name;

  public final String signature;

  public final boolean isBound;

  public CallableReferenceBase() {
    this.owner = NoReceiver.NO_RECEIVER;
    this.ownerClass = null;
    this.name = null;
    this.signature = null;
    this.isBound = false;
  }

  /**
   * Returns null for objects built with the no-argument constructor; bound references get a
   * PackageReference container, unbound ones a class reference.
   */
  public final KDeclarationContainer getOwnerClass() {
    if (ownerClass == null) {
      return null;
    } else {
      if (isBound) {
        Objects.requireNonNull(Reflection.FACTORY);
        return new PackageReference(ownerClass);
      } else {
        return Reflection.createKotlinClass(ownerClass);
      }
    }
  }

  // Bound references always describe the classSimpleName property of ReflectionUtils.
  public CallableReferenceBase(Object receiver, boolean isBound) {
    this.owner = receiver;
    this.ownerClass = ReflectionUtils.class;
    this.name = "classSimpleName";
    this.signature = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;";
    this.isBound = isBound;
  }

  public abstract KCallable computeReflected();

  public static final class NoReceiver implements Serializable {
    /**
     * One shared marker meaning no receiver, kept apart from a real null receiver.
     */
    public static final NoReceiver NO_RECEIVER = new NoReceiver();
  }
}
