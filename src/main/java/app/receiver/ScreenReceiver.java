/*
 * Receives the screen on, screen off and user present broadcasts that ReceiverRegistry registers
 * it for, and passes each one to the receivers collected in lazy mode.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ScreenReceiver extends BroadcastReceiver {
    public final ReceiverRegistry registry;

    public ScreenReceiver(ReceiverRegistry receiverRegistry) {
        this.registry = receiverRegistry;
    }

    // Forwards the broadcast to every collected receiver whose filter matches the action.
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        synchronized (this.registry) {
            // Matches are copied out before any receiver runs, so a receiver that unregisters
            // itself during dispatch does not change the map mid-iteration; the lock is reentrant,
            // so that call on the same thread does not block.
            ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
            Iterator it = this.registry.pendingReceivers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                    receivers.add((BroadcastReceiver) entry.getKey());
                }
            }
            int size = receivers.size();
            for (int i = 0; i < size; i++) {
                receivers.get(i).onReceive(context, intent);
            }
        }
    }
}
