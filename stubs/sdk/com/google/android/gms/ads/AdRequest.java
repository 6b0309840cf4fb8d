// Stand-in for the Google Mobile Ads SDK's AdRequest (not served here): a request that is never sent.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
