/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: members the app calls
 * only. There is no ad service and no network, so every load reports that no ad came.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
