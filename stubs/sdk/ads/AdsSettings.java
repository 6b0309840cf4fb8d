// Stand-in for the Google Mobile Ads SDK's internal settings singleton (not served here): it holds the flag registry.
package ads;

import com.google.android.gms.internal.ads.AdsFlags;

public final class AdsSettings {
    public static final AdsSettings instance = new AdsSettings();

    public final AdsFlags flags = new AdsFlags();
}
