/*
 * Encodes text as a QR code with the ZXing encoder and scales the module grid into a BitMatrix at
 * least as large as requested. encode checks its arguments and takes error correction level and
 * margin from the hints, defaulting to level L and a 4-module quiet zone. It then hands the QRCode
 * to b, which scales every module by the largest whole factor that fits both dimensions and
 * centers the result. Pixels outside the scaled code stay unset.
 */
package qc;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.util.Map;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

public final class QRCodeWriter implements Writer {

    private static BitMatrix b(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        // The encoder's result must carry a matrix; without one there is nothing to scale, so this
        // throws.
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The quiet zone surrounds the code on both sides, so the shift by one doubles it.
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        // Requested sizes smaller than code plus quiet zone are raised, which keeps the multiple
        // at least 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Example: a 21-module code with quiet zone 4 gives qrWidth 29; a 100x100 request gives
        // multiple 100 / 29 = 3, so the code spans 63 pixels.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);

        // Padding is computed from the code without its quiet zone, so the margin is folded into
        // centering: (100 - 63) / 2 = 18 pixels on the left, and the leftover pixel goes to the
        // right.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY) == 1) {
                    // Fills a multiple-by-multiple block for each dark module.
                    output.setRegion(outputX, outputY, multiple, multiple);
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
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Passes null hints, so level L and a 4-module quiet zone apply.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // A null contents string throws NullPointerException here, before the other checks run.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        // Zero passes this check; b then raises each dimension to the code's own size plus quiet
        // zone.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            // Hint values are cast directly, so a value of the wrong type throws
            // ClassCastException.
            ErrorCorrectionLevel requestedECLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            Integer quietZoneInt = (Integer) hints.get(EncodeHintType.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }
        }
        // The full hints map is also passed to the encoder, so other hint types take effect there.
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return b(code, width, height, quietZone);
    }
}
