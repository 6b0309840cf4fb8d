package host;

/**
 * Marks the fragment that hosts a contacts list; the list's click listener casts it back.
 */
public interface HostFragment {
}
