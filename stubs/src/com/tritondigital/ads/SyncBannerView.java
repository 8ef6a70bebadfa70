// Stand-in for the Triton Digital SDK's SyncBannerView (com.tritondigital.ads): the banner shown in
// step with the stream, each ad cue point the player receives showing its placeholder advert (see
// BannerView). The stream stand-in sends no cue points.
package com.tritondigital.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

public class SyncBannerView extends BannerView {

    public SyncBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCuePoint(Bundle cuePoint) {
        if (cuePoint != null) showAdvert();
    }

    public void pause() {
    }

    public void resume() {
    }
}
