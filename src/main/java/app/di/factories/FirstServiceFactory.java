package app.di.factories;

import checks.ClassNameDecoder;
import providers.ProviderEntry;
import app.model.player.ControllablePlayer;

public final class FirstServiceFactory implements ProviderEntry {
    /**
     * Calls PlayerLocator.INSTANCE.getPlayer() on every call and passes the result through
     * zt.b_2.c.
     */
    public static ControllablePlayer<?> createService() {
        return ClassNameDecoder.checkNotNull(PlayerLocator.INSTANCE.getPlayer());
    }
}
