package app.di.factories;

import download.DownloadManagerApi;

public final class SecondServiceFactory implements xu.a_2 {
    public static DownloadManagerApi createService() {
        // Calls PlayerLocator.Instance.getSettings() on every call and passes the result through
        // zt.b_2.c.
        return zt.b_2.c(PlayerLocator.Instance.getSettings());
    }
}
