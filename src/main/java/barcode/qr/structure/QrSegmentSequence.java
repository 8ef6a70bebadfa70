/*
 * Writes a 20-bit header of 6-bit version number, 2-bit mode and 12-bit segment count, then each
 * segment in list order. Each segment's writeTo gets the offset returned by the previous one. size
 * adds up the same widths, so two unranged segments take 20 + 17 + 17 = 54 bits.
 */
package barcode.qr.structure;

import java.util.List;

import bits.BitWriter;

public class QrSegmentSequence {

    private int versionNumber;
    private int mode;

    private List<QrSegment> segments;

    public int writeTo(BitWriter sequences, int offset) {
        int index = offset;
        sequences.appendBits(index, 6, versionNumber);
        index += 6;
        sequences.appendBits(index, 2, mode);
        index += 2;
        sequences.appendBits(index, 12, segments.size());
        index+=12;

        for (QrSegment segment : segments) {
            index = segment.writeTo(sequences, index);
        }

        return index;
    }

    public int size() {
        int size = 6 + 2 + 12;
        for (QrSegment segment : segments) {
            size += segment.size();
        }
        return size;
    }

    public boolean isValid(int length) {
        return true;
    }
}
