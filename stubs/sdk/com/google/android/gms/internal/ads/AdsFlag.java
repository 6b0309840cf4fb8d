// Stand-in for one flag of the Google Mobile Ads SDK's internal flag registry (not served here).
package com.google.android.gms.internal.ads;

public final class AdsFlag {
    public Object value;

    public AdsFlag(Object value) {
        this.value = value;
    }
}
