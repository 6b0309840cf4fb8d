// Stand-in for the Google Mobile Ads SDK's BaseAdView (not served here): a view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner frame. No network: the unit id and size are ignored, a load fetches nothing and
 * there is nothing to pause, resume or destroy.
 */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    /**
     * The SDK throws if set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
