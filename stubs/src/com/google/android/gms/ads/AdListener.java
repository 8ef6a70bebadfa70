// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads): what a banner
// reports of its advert. Only the callbacks the app overrides are here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
