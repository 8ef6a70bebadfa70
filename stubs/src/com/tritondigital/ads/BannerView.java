// Stand-in for the Triton Digital SDK's banner view (com.tritondigital.ads), which no registry
// serves. There is no ad server here: an advert asked for is a plain placeholder, a solid box of
// the banner's size that says "Advert", and the listener hears it loaded.
package com.tritondigital.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {

    public interface Listener {
        void onAdLoaded(BannerView view);

        void onAdFailedToLoad(BannerView view, int errorCode);

        void onAdClosed(BannerView view);
    }

    private Listener listener;
    private int width;
    private int height;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The banner's size in dp. */
    public void setBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected void showAdvert() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Advert");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(0xE0, 0xA0, 0x00));
        addView(placeholder, new LayoutParams(dp(width), dp(height)));
        if (listener != null) listener.onAdLoaded(this);
    }

    public void release() {
        removeAllViews();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
