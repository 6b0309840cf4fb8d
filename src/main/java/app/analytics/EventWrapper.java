package app.analytics;

import com.google.android.gms.internal.measurement.zzee;

/**
 * Holds one measurement event object.
 */
public final class EventWrapper {
    public final zzee event;

    public EventWrapper(zzee event) {
        this.event = event;
    }
}
