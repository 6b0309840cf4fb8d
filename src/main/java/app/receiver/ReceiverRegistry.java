package app.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.internal.ads.AdsFlag;
import com.google.android.gms.internal.ads.AdsFlags;

import java.util.WeakHashMap;

/**
 * Wraps receiver registration; in lazy mode receivers are only kept in a map and reached through
 * one shared screen receiver.
 */
public final class ReceiverRegistry {
    public Context appContext;
    public boolean initialized = false;
    // When set, receivers are collected here and served by the shared screen receiver.
    public boolean lazyMode;
    public final ScreenReceiver receiver;
    /**
     * Weak keys let a registered receiver be collected without an explicit unregister, dropping it
     * from dispatch.
     */
    public final WeakHashMap pendingReceivers;

    public ReceiverRegistry() {
        WeakHashMap weakHashMap = new WeakHashMap();
        this.pendingReceivers = weakHashMap;
        this.receiver = new ScreenReceiver(this);
    }

    @SuppressLint({"UnprotectedReceiver"})
    public final synchronized void initialize(final Context context) {
        // Repeated calls are no-ops, so the shared receiver is registered at most once.
        if (this.initialized) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        // Falls back to the passed context when no application context is available.
        if (applicationContext == null) {
            this.appContext = context;
        }
        AdsFlags.load(this.appContext);
        AdsFlag lazyFlag = AdsFlags.lazyScreenReceiver;
        // Read once here; registerReceiver calls made before initialize see lazyMode false and
        // register directly.
        this.lazyMode = (Boolean) ads.AdsSettings.instance.flags.get(lazyFlag);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        // Flag 4 is passed only on API 33 and up, where the three-argument overload takes export
        // flags.
        if (((Boolean) ads.AdsSettings.instance.flags.get(AdsFlags.notExportedReceivers)).booleanValue() && Build.VERSION.SDK_INT >= 33) {
            this.appContext.registerReceiver(this.receiver, intentFilter, 4);
        } else {
            this.appContext.registerReceiver(this.receiver, intentFilter);
        }
        this.initialized = true;
    }

    @SuppressLint({"UnprotectedReceiver"})
    public final synchronized void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Lazy receivers are never registered with the system; they only get the screen actions
        // the shared receiver listens for.
        if (this.lazyMode) {
            this.pendingReceivers.put(broadcastReceiver, intentFilter);
            return;
        }
        AdsFlags.load(context);
        if (((Boolean) ads.AdsSettings.instance.flags.get(AdsFlags.notExportedReceivers)).booleanValue() && Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(broadcastReceiver, intentFilter, 4);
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
