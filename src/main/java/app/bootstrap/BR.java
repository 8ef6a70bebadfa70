package app.bootstrap;

/**
 * Ids of the data binding variables, as a data binding build generates them: each variable name
 * that the bindings set or notify gets its own id.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
    public static final int vm = 2;
}
