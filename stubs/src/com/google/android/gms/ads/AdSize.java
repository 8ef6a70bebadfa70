// Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads), which no registry
// serves in a form that has the classes the app uses: a banner's size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
