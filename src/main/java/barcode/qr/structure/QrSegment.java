/*
 * Serializes one segment as a one-bit flag followed by 16-bit fields: start and end when ranged,
 * start alone otherwise. writeTo returns the offset just past what it wrote, so size matches how
 * far the offset advances: 33 bits ranged, 17 bits unranged.
 */
package barcode.qr.structure;

import bits.BitWriter;

public class QrSegment {
    private int start;
    private int end;
    private boolean ranged;


    public int writeTo(BitWriter sequences, int offset) {
        int index = offset;
        if (ranged) {

            sequences.appendOne(index++);
            //start
            sequences.appendBits(index, 16, start);
            index += 16;
            //end
            sequences.appendBits(index, 16, end);
            index += 16;
        } else {
            sequences.appendZero(index++);
            //start
            sequences.appendBits(index, 16, start);
            index += 16;
        }
        return index;

    }

    public boolean isValid(int maxLength) {
        if (ranged) {
            // Example: start 3, end 9, maxLength 10 passes; start 0 fails, and so does end equal
            // to start.
            return (start > 0 && start < end && end <= maxLength);
        } else {
            return ((start > 0) && (start <= maxLength));
        }
    }

    public int size() {
        return ranged ? 1 + 16 + 16 : 1 + 16;
    }

}
