package app.listeners;

/**
 * The page that hosts a call-log list; the list's rows are tappable only with a host.
 */
public interface CallItemListener {
}
