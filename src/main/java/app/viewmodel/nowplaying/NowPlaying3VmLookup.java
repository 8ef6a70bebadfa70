package app.viewmodel.nowplaying;

import checks.ClassNameDecoder;
import providers.ProviderEntry;
/**
 * Returns the now playing view model's class name as passed through ClassNameDecoder.checkNotNull.
 */
public final class NowPlaying3VmLookup implements ProviderEntry {
    public static String getClassName() {
        return ClassNameDecoder.checkNotNull(NowPlaying3VmClassName.getClassName());
    }
}
