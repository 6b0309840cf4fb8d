/*
 * Holds one MeasurementEvent in a public final field, set once by the constructor.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.MeasurementEvent;

public final class EventWrapper {
    public final MeasurementEvent event;

    public EventWrapper(MeasurementEvent event) {
        this.event = event;
    }
}
