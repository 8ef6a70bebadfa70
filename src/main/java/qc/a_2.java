package qc;

import gc.c_2;
import gc.g_2;

import java.util.Map;

import jc.b_2;

import sc.f_2;

public final class a_2 implements g_2 {

    /**
     * Scales the matrix by the largest whole factor that fits and centres it, with the quiet zone
     * counted in the fit. For example, 21 modules with a zone of 4 and a width of 200 gives 29
     * wide, factor 6 and left padding 37.
     */
    private static b_2 b(f_2 code, int width, int height, int quietZone) {
        sc.b_2 input = code.a();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        // The output is never smaller than the code plus its quiet zones, so multiple is at least
        // 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);

        // Padding is measured from the code without its quiet zone, so leftover pixels and the
        // quiet zone both end up as margin.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                // Only cells equal to 1 are drawn; every other cell stays as created.
                if (input.b(inputX, inputY) == 1) {
                    output.h(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    /**
     * Encodes barcode
     *
     * @param contents text to encode
     * @param format   QR_CODE
     * @param width    requested width of the barcode matrix
     * @param height   requested height of the barcode matrix
     * @param hints    optional error correction level and margin
     * @return Bitmatrix ready to be imaged
     */

    @Override
    public b_2 a(String contents, gc.a_2 format, int width, int height, Map<c_2, ?> hints) {
        // Null contents throws NullPointerException here. A zero width or height is accepted and
        // yields the minimum size.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != gc.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // The defaults are level L and a 4-module quiet zone, each replaced only by a non-null
        // hint.
        rc.a_2 errorCorrectionLevel = rc.a_2.L;
        int quietZone = 4;
        if (hints != null) {
            rc.a_2 requestedECLevel = (rc.a_2) hints.get(c_2.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            // A hint of the wrong type throws ClassCastException.
            Integer quietZoneInt = (Integer) hints.get(c_2.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }
        }
        f_2 code = sc.c_2.m(contents, errorCorrectionLevel, hints);
        return b(code, width, height, quietZone);
    }
}
