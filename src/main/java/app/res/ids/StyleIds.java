/*
 * Holds two fixed int identifiers as public constants, with no logic.
 */
package app.res.ids;

public final class StyleIds {
    public static final int ID_FIRST  = 2131558436;
    public static final int ID_SECOND = 2131558639;
}
