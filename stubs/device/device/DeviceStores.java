// Stand-in for the phone's own stores (contacts, call log, blocked numbers): registers the three SQLite-backed providers with Robolectric.
package device;

import android.provider.BlockedNumberContract;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public final class DeviceStores {
    /** Call once per test, before the app starts; every test gets empty stores. */
    public static void register() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY);
    }
}
