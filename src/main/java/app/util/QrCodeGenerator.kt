/*
 * The text is encoded into a module matrix requested at sizePx square, then painted pixel by pixel
 * into an ARGB bitmap for the caller.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import qc.QRCodeWriter

/**
 * Draws a square QR code of the given text, black modules on white.
 */
object QrCodeGenerator {

    @JvmStatic
    fun generate(text: String, sizePx: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                // Set modules become black and clear ones white, and the bitmap takes the matrix's
                // own width and height rather than sizePx directly.
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }
}
