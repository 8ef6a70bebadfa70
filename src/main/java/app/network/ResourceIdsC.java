/*
 * Holds one layout resource id constant, assigned by the static initializer.
 */
package app.network;

public final class ResourceIdsC {
    public static final int layoutId;

    static { layoutId = 2131558501; }
}
