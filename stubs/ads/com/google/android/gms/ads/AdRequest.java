// Stand-in for Google Mobile Ads, which is not served here: only the members the app calls.
package com.google.android.gms.ads;

/** An ad request; it carries nothing that the stand-in ads read. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        /**
         * The agent is dropped here, while the real builder stores it in the request.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
