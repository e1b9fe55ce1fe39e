// Stand-in for the ads SDK (an ad service, not rebuilt here): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. With no ad server, it counts as loaded once an ad was asked for with its unit
 * id set, and show() only records that it was shown.
 */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded = false;
    private boolean shown = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once, where the real load is asynchronous and throws without a unit id.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        shown = true;
    }
}
