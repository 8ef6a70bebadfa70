// Stand-in for the Google Mobile Ads SDK's LoadAdError (com.google.android.gms.ads): why a banner
// did not load.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
