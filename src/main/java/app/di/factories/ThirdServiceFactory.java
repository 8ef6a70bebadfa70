package app.di.factories;

import checks.ClassNameDecoder;
import providers.ProviderEntry;
import app.model.player.PlaybackController;

public final class ThirdServiceFactory implements ProviderEntry {
    public static PlaybackController createService() {
        // Calls PlayerLocator.INSTANCE.getAnalytics() on every call and passes the result through
        // zt.b_2.c.
        return ClassNameDecoder.checkNotNull(PlayerLocator.INSTANCE.getAnalytics());
    }
}
