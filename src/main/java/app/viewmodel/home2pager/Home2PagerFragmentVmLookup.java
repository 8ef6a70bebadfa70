package app.viewmodel.home2pager;

public final class Home2PagerFragmentVmLookup implements xu.a_2 {
    public static String getClassName() {
        // Passes the name from Home2PagerFragmentVmClassName through zt.b_2.c on every call.
        return zt.b_2.c(Home2PagerFragmentVmClassName.getClassName());
    }
}
