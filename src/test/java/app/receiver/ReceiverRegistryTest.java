/*
 * Tests ReceiverRegistry in the two modes chosen by AdsFlags.lazyScreenReceiver. With the flag
 * set, a screen-off receiver gets broadcasts even though it is not itself registered with the
 * system. With the flag cleared, the receiver is registered directly. Each test sends real
 * screen-off broadcasts, counts deliveries, and checks that unregistering stops them.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.android.gms.internal.ads.AdsFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverRegistryTest {

    Application app;
    ReceiverRegistry registry;
    /**
     * Screen-off intents seen by the receiver below; each test gets a fresh instance, so this
     * starts at 0.
     */
    int screenOffs;
    BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            screenOffs++;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        registry = new ReceiverRegistry();
    }

    @After
    public void tearDown() {
        // The flag is a static value shared by every test, so it is reset here to keep the lazy
        // test from leaving later tests in lazy mode.
        AdsFlags.lazyScreenReceiver.value = false;
    }

    boolean registeredWithSystem(BroadcastReceiver receiver) {
        // Searches Robolectric's record of receivers registered on the application for this exact
        // instance, compared by identity.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == receiver);
    }

    void sendScreenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered through the main looper, so it is drained before any count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lazyRegistryServesAScreenReceiverUntilItIsUnregistered() {
        AdsFlags.lazyScreenReceiver.value = true;
        registry.initialize(app);
        registry.registerReceiver(app, screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // The system holds no registration for this receiver, yet the next broadcast still reaches
        // it.
        assertFalse(registeredWithSystem(screenOff));
        sendScreenOff();
        assertEquals(1, screenOffs);

        registry.unregisterReceiver(app, screenOff);
        sendScreenOff();
        // The count stays at 1, so the second broadcast did not reach the receiver once it was
        // unregistered.
        assertEquals(1, screenOffs);
    }

    @Test
    public void directRegistryRegistersAScreenReceiverWithTheSystem() {
        registry.initialize(app);
        registry.registerReceiver(app, screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        assertTrue(registeredWithSystem(screenOff));
        sendScreenOff();
        assertEquals(1, screenOffs);

        registry.unregisterReceiver(app, screenOff);
        assertFalse(registeredWithSystem(screenOff));
    }
}
