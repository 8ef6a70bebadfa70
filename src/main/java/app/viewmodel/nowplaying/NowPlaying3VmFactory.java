package app.viewmodel.nowplaying;

import providers.ProviderEntry;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM;

/**
 * Creates a new NowPlaying3VM on every call using its no-argument constructor; no instance is
 * reused.
 */
public final class NowPlaying3VmFactory implements ProviderEntry {
    public static NowPlaying3VM create() {
        return new NowPlaying3VM();
    }
}
