// Stand-in for the Google Mobile Ads SDK's AdError (com.google.android.gms.ads): why a full-screen
// advert did not show.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
