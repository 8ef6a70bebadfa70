package app.viewmodel.nowplaying;

public final class NowPlaying3VmLookup implements xu.a_2 {
    public static String getClassName() {
        // Passes the name from NowPlaying3VmClassName through zt.b_2.c on every call.
        return zt.b_2.c(NowPlaying3VmClassName.getClassName());
    }
}
