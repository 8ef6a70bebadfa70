// Stand-in for the Google Mobile Ads SDK's AdManagerAdView (com.google.android.gms.ads.admanager): an
// Ad Manager banner offered several sizes, of which the placeholder advert takes the first; see
// BaseAdView for what it shows.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes.length > 0) setAdSize(adSizes[0]);
    }

    public void loadAd(AdManagerAdRequest request) {
        super.loadAd(request);
    }
}
