/*
 * Holds one view resource id constant, assigned by the static initializer.
 */
package app.network;

public final class ResourceIdsB {
    public static final int viewId;

    static { viewId = 2131362887; }
}
