// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (com.google.android.gms.ads):
// what a full-screen advert reports once shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
