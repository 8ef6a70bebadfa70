package app.bootstrap;

/**
 * Ids of the data binding variables, as a data binding build generates them: each variable name
 * that the bindings set or notify gets its own id.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
    public static final int vm = 2;
    // b1
    public static final int checked = 3;
    public static final int color = 4;
    public static final int dayIndex = 5;
    public static final int primaryColor = 6;
    public static final int source = 7;
    public static final int style = 8;
    public static final int text = 9;
    public static final int title = 10;
    // r1b
    public static final int all = _all;
    // The bindings' LiveData change handlers take a change of the whole value, _all, as data.
    public static final int data = _all;
    public static final int fragment = 12;
    public static final int fragmentManager = 13;
    public static final int lifecycleOwner = 14;
    public static final int owner = 15;
    // k3
    public static final int itemVm = 16;
}
