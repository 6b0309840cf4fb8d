/*
 * Registers broadcast receivers either with the system directly or, in lazy mode, by collecting
 * them in a map that the shared ScreenReceiver serves. initialize must run first: it picks the
 * application context, reads the lazy-mode flag and registers ScreenReceiver once for screen on,
 * screen off and user present. Until it runs, lazyMode stays false, so registerReceiver goes to
 * the system. All three methods synchronize on the registry, the same lock ScreenReceiver takes
 * while dispatching.
 */
package app.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.internal.ads.AdsFlags;

import java.util.WeakHashMap;

public final class ReceiverRegistry {
    public Context appContext;
    public boolean initialized = false;
    // When set, receivers are collected here and served by the shared screen receiver.
    public boolean lazyMode;
    public final ScreenReceiver receiver;
    /**
     * Maps each collected receiver to its filter. Weak keys let an entry drop out once nothing
     * else references the receiver, and a second put for the same receiver replaces its filter.
     */
    public final WeakHashMap pendingReceivers;

    public ReceiverRegistry() {
        this.pendingReceivers = new WeakHashMap();
        this.receiver = new ScreenReceiver(this);
    }

    @SuppressLint({"UnprotectedReceiver"})
    public final synchronized void initialize(final Context context) {
        // Repeated calls return here, so ScreenReceiver is registered at most once.
        if (this.initialized) {
            return;
        }
        // The application context outlives the caller; the passed context is used only when it has
        // none.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        if (applicationContext == null) {
            this.appContext = context;
        }
        AdsFlags.load(this.appContext);
        // Assigned only here, so the mode is fixed from the first initialize onward.
        this.lazyMode = (Boolean) ads.AdsSettings.instance.flags.get(AdsFlags.lazyScreenReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        // The not-exported flag is passed only from Android 13, where the three-argument overload
        // takes export flags.
        if (((Boolean) ads.AdsSettings.instance.flags.get(AdsFlags.notExportedReceivers)).booleanValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.appContext.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.appContext.registerReceiver(this.receiver, intentFilter);
        }
        this.initialized = true;
    }

    @SuppressLint({"UnprotectedReceiver"})
    public final synchronized void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (this.lazyMode) {
            // Only the three screen actions ScreenReceiver was registered for can reach a
            // collected receiver, whatever else its filter lists.
            this.pendingReceivers.put(broadcastReceiver, intentFilter);
            return;
        }
        AdsFlags.load(context);
        if (((Boolean) ads.AdsSettings.instance.flags.get(AdsFlags.notExportedReceivers)).booleanValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public final synchronized void unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        // A receiver registered with the system before lazy mode began is not in the map.
        if (this.lazyMode && this.pendingReceivers.containsKey(broadcastReceiver)) {
            this.pendingReceivers.remove(broadcastReceiver);
        } else {
            context.unregisterReceiver(broadcastReceiver);
        }
    }
}
