package app.reflection;

/** A property. */
public interface KProperty extends KCallable {
}
