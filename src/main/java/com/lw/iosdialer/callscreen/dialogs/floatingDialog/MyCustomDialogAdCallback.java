package com.lw.iosdialer.callscreen.dialogs.floatingDialog;

import p2.c_2;

/**
 * Completion callback for ad setup; it does nothing.
 */
public final class MyCustomDialogAdCallback implements c_2 {

    @Override
    public final void a() {}
}
