package app.contacts2;

/**
 * This is a shared callback that drops every error passed to it.
 */
public final class EmptyCallback implements a5.b_2.a_2 {

    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public void a(a5.e_2 error) {
    }
}
