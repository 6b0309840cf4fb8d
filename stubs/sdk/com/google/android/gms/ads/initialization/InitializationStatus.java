// Stand-in for the Google Mobile Ads SDK's InitializationStatus (not served here): a setup status that carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
