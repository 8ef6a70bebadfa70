package androidx.databinding.library.baseAdapters;

/**
 * Ids of the data binding variables of the base adapters module, as a data binding build
 * generates them.
 */
public class BR {
    public static final int _all = 0;
}
