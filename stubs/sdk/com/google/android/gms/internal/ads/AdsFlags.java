// Stand-in for the Google Mobile Ads SDK's internal flag registry (not served here): flags keep their defaults.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AdsFlags {
    // Screen broadcasts reach receivers through one shared receiver.
    public static final AdsFlag lazyScreenReceiver = new AdsFlag(false);
    // Receivers are registered as not exported (flag 4) on API 33 and up.
    public static final AdsFlag notExportedReceivers = new AdsFlag(false);

    // Nothing to load: no server-side flags.
    public static void load(Context context) {
    }

    public Object get(AdsFlag flag) {
        return flag.value;
    }
}
