package app.reflection;

/** A callable: a function or a property. */
public interface KCallable {
}
