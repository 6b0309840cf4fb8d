// Stand-in for the Google Mobile Ads SDK's AdError (not served here): an ad error type that nothing here raises.
package com.google.android.gms.ads;

public class AdError {
}
