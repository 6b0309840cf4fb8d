package overlay;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Screen state shared between the activities, fragments and their listeners.
 */
public final class OverlayHolder {
    // The main screen's overlay layer: terms, setup page, rating card, SIM chooser, favourite popup.
    public static ViewGroup launcherDialogLayout;
    // The contact cards' popup layer: confirm delete, SIM chooser.
    public static RelativeLayout overlay;
    // Set when the contact editor is opened from a card, so the card refreshes on return.
    public static boolean launchingEdit;
    /**
     * Plain static fields: one copy per process, shared by every screen and kept until the process
     * ends.
     */
    public static boolean allPermissionsGranted;
    public static boolean configDone;
    // The after-call pop-up is showing.
    public static boolean isShowing;
    /**
     * 0 and null until something sets them.
     */
    public static int simCount;
    public static String firstSimLabel;
    public static String secondSimLabel;
    // The number a tel: intent brought, shown by the keypad.
    public static String pendingDialNumber;
}
