package app.di.factories;

import checks.ClassNameDecoder;
import providers.ProviderEntry;
import download.DownloadManagerApi;

public final class SecondServiceFactory implements ProviderEntry {
    public static DownloadManagerApi createService() {
        // Calls PlayerLocator.INSTANCE.getSettings() on every call and passes the result through
        // zt.b_2.c.
        return ClassNameDecoder.checkNotNull(PlayerLocator.INSTANCE.getSettings());
    }
}
