// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd
// (com.google.android.gms.ads.admanager): an Ad Manager interstitial, loaded and shown as
// InterstitialAd's placeholder.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdManagerInterstitialAd extends InterstitialAd {

    private AdManagerInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        answer(adUnitId, callback, new AdManagerInterstitialAd());
    }
}
