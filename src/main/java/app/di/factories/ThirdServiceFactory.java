package app.di.factories;

import app.model.player.PlaybackController;

public final class ThirdServiceFactory implements xu.a_2 {
    public static PlaybackController createService() {
        // Calls PlayerLocator.Instance.getAnalytics() on every call and passes the result through
        // zt.b_2.c.
        return zt.b_2.c(PlayerLocator.Instance.getAnalytics());
    }
}
