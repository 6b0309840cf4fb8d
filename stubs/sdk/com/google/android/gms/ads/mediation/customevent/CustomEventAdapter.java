// Stand-in for the Google Mobile Ads SDK's CustomEventAdapter (not served here).
package com.google.android.gms.ads.mediation.customevent;

public final class CustomEventAdapter {
}
