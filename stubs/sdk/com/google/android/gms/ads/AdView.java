// Stand-in for the Google Mobile Ads SDK's AdView (not served here): a view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
