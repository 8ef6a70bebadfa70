package config;

import app.bootstrap.R;

/**
 * The layouts of the advert views.
 */
public final class AdLayouts {
    public static final int companionAd = R.layout.view_companion_ad;

    private AdLayouts() {
    }
}
