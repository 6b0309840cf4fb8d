/*
 * Completion listener passed to MobileAds.initialize by the floating dialog; it ignores the
 * status, so nothing waits for initialization to finish.
 */
package com.lw.iosdialer.callscreen.dialogs.floatingDialog;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MyCustomDialogAdCallback implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {}
}
