package app.di.factories;

import app.model.player.ControllablePlayer;

public final class FirstServiceFactory implements xu.a_2 {
    /**
     * Calls PlayerLocator.Instance.getPlayer() on every call and passes the result through
     * zt.b_2.c.
     */
    public static ControllablePlayer<?> createService() {
        return zt.b_2.c(PlayerLocator.Instance.getPlayer());
    }
}
