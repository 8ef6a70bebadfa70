package bits;

import java.util.BitSet;

/**
 * A growing sequence of bits that values are written into at a given bit index, most significant
 * bit first.
 */
public class BitWriter {

    private final BitSet bits = new BitSet();

    public void appendOne(int index) {
        bits.set(index);
    }

    public void appendZero(int index) {
        bits.clear(index);
    }

    /**
     * Writes the lowest length bits of value from index on.
     */
    public void appendBits(int index, int length, int value) {
        for (int i = 0; i < length; i++) {
            bits.set(index + i, ((value >>> (length - 1 - i)) & 1) == 1);
        }
    }
}
