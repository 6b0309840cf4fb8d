// Stand-in for an internal event object of the Google measurement SDK (not served here).
package com.google.android.gms.internal.measurement;

public final class MeasurementEvent {
}
