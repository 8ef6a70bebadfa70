package app.math;

/**
 * length whole numbers from start on.
 */
public final class Span {
    public final int start;
    public final int length;

    public Span(int start, int length) {
        this.start = start;
        this.length = length;
    }
}
