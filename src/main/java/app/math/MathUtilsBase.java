/*
 * Static helpers for clamping, ranges, spans and min/max over ints, longs and doubles.
 */
package app.math;

/**
 * The clamping, range and min/max helpers that MathUtils hands on to.
 */
public class MathUtilsBase {
    /**
     * If min exceeds max, the result is always min. For example, clampInt(15, 0, 10) gives 10 and
     * clampInt(-3, 0, 10) gives 0.
     */
    public static int clampInt(int val, int min, int max) {
        return Math.max(min, Math.min(max, val));
    }

    public static Progression createRange(int start, int endInclusive) {
        return new Progression(start, endInclusive);
    }

    /**
     * The smallest range that holds both the range and the value.
     */
    public static Progression extendRange(Progression range, int value) {
        // For example, 2..5 extended with 8 gives 2..8, while 3 leaves it 2..5. A new Progression
        // is returned even when nothing changes.
        return new Progression(Math.min(range.first, value), Math.max(range.last, value));
    }

    public static Span createSpan(int start, int length) {
        return new Span(start, length);
    }

    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    public static int minInt(int a, int b) {
        return Math.min(a, b);
    }

    public static long maxLong(long a, long b) {
        return Math.max(a, b);
    }

    public static long minLong(long a, long b) {
        return Math.min(a, b);
    }

    public static double maxDouble(double a, double b) {
        return Math.max(a, b);
    }

    public static double minDouble(double a, double b) {
        return Math.min(a, b);
    }
}
