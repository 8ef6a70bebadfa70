/*
 * Public static entry point for int, long and double min and max, int clamping, and range and span
 * construction. Every method forwards its arguments unchanged to the same-named static method of
 * MathUtilsBase, which computes the result.
 */
package app.math;

/**
 * Extending MathUtilsBase as well as calling it statically makes the base's accessible static
 * members reachable through MathUtils too.
 */
public final class MathUtils extends MathUtilsBase {
    public static int clampInt(int val, int min, int max) {
        return MathUtilsBase.clampInt(val, min, max);
    }

    public static Progression createRange(int start, int endInclusive) {
        return MathUtilsBase.createRange(start, endInclusive);
    }

    public static Progression extendRange(Progression range, int value) {
        return MathUtilsBase.extendRange(range, value);
    }

    public static Span createSpan(int start, int length) {
        return MathUtilsBase.createSpan(start, length);
    }

    public static int maxInt(int a, int b) {
        return MathUtilsBase.maxInt(a, b);
    }

    public static int minInt(int a, int b) {
        return MathUtilsBase.minInt(a, b);
    }

    public static long maxLong(long a, long b) {
        return MathUtilsBase.maxLong(a, b);
    }

    public static long minLong(long a, long b) {
        return MathUtilsBase.minLong(a, b);
    }

    public static double maxDouble(double a, double b) {
        return MathUtilsBase.maxDouble(a, b);
    }

    public static double minDouble(double a, double b) {
        return MathUtilsBase.minDouble(a, b);
    }
}
