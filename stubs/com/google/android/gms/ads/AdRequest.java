// Stand-in for the ads SDK (an ad service, not rebuilt here): only the members this project calls.
package com.google.android.gms.ads;

/**
 * A request for one ad; it carries no targeting here.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
