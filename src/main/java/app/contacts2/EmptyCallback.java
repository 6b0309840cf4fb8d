/*
 * Shared no-op listener for consent form dismissal, ignoring any error, including a failure.
 */
package app.contacts2;

public final class EmptyCallback implements com.google.android.ump.ConsentForm.OnConsentFormDismissedListener {

    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public void onConsentFormDismissed(com.google.android.ump.FormError error) {
    }
}
