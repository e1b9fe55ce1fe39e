// Stand-in for the ads SDK (an ad service, not rebuilt here): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner, inflated from a layout. With no ad server it shows as a plain strip (the layout's
 * background) and keeps the last request it was asked to load.
 */
public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the request, unlike the real AdView, which fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
