// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener (not served here): told when setup is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
