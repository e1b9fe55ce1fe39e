package com.syrevik.insurance.lawyer.ludoludo;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK and asks it for the banner and interstitial ads of the game screens.
 */
public class AdManager {
    /**
     * Static, so the SDK starts once per process, whichever screen calls first.
     */
    private static boolean started = false;

    /**
     * Starts the ads SDK for the app; only the first call does anything.
     */
    public static void initAds(Context context) {
        if (!started) {
            // Passes the application context, so the SDK is not handed the calling screen itself.
            MobileAds.initialize(context.getApplicationContext());
            started = true;
        }
    }

    /**
     * Asks for an interstitial ad and returns the same object, to be shown later.
     */
    public static InterstitialAd prepareInterstitial(Context context, InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /**
     * Asks for a banner ad into the given view, which is expected to be in the layout already.
     */
    public static void loadBanner(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
