/*
 * Holds three fixed int identifiers as public constants, with no logic.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int ID_FIRST  = 2131362527;
    public static final int ID_SECOND = 2131362534;
    public static final int ID_THIRD  = 2131362907;
}
