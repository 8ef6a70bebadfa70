// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (com.google.android.gms.ads): the answer
// to a full-screen advert's load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
