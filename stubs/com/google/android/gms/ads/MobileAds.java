// Stand-in for the ads SDK (an ad service, not rebuilt here): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Starting the SDK: there is no ad server behind this stand-in, so there is nothing to start.
 */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
