// Stand-in for the Google Mobile Ads SDK's LoadAdError (not served here): a load error that nothing here raises.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
