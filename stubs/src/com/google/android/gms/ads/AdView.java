// Stand-in for the Google Mobile Ads SDK's AdMob banner (com.google.android.gms.ads.AdView); see
// BaseAdView for what it shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
