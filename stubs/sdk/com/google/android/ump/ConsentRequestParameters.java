// Stand-in for the UMP consent SDK's ConsentRequestParameters (not served here): request settings that are never sent.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
