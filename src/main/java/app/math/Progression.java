package app.math;

/**
 * The whole numbers from first to last, both included.
 */
public final class Progression {
    public final int first;
    public final int last;

    public Progression(int first, int last) {
        this.first = first;
        this.last = last;
    }
}
