package app.reflection;

/** A class or package that holds declarations. */
public interface KDeclarationContainer {
}
