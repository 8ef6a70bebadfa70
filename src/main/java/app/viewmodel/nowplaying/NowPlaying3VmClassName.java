package app.viewmodel.nowplaying;

/**
 * Returns the fixed, fully qualified class name of the now playing view model.
 */
public final class NowPlaying3VmClassName {
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM";
    }
}
