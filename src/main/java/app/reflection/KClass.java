package app.reflection;

/** A class. */
public interface KClass extends KDeclarationContainer {
}
