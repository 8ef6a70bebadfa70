/*
 * Holds two public int constants, zero and 27, with no logic.
 */
package app.res.ids;

public class DefaultIds {
    public static final int ID_ZERO = 0;
    public static final int ID_MAX = 27;
}
