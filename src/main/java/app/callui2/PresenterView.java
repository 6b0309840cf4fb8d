package app.callui2;

/**
 * The view side of a Presenter; the in-call fragments implement it.
 */
public interface PresenterView {
}
