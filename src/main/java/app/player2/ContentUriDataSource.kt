/*
 * Reads the bytes behind a content URI for ExoPlayer's DataSource contract. open resolves the URI
 * through the content resolver into a stream over a file descriptor, skips to the requested
 * position and works out how many bytes remain. read then serves chunks bounded by that count, and
 * close releases the stream. The stream and bytesRemaining are shared state, so read only gives
 * data between a successful open and close.
 */
package app.player2

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.io.EOFException
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * getUri reports the uri of this constructor DataSpec, while open reads from the DataSpec it is
 * handed, which can differ.
 */
class ContentUriDataSource(

        private val context: Context,
        private val dataSpec: DataSpec

) : DataSource {

    private var inputStream: InputStream? = null

    private var opened: Boolean = false

    /**
     * -1 means the length is unknown, so read stops only at end of stream; 0 makes read report end
     * of input with -1.
     */
    private var bytesRemaining = 0L

    @Throws(FileNotFoundException::class)
    private fun openInputStream(context: Context, uri: Uri): InputStream? {
        // When the resolver returns no descriptor, the field is left as it was and that value is
        // returned.
        context.contentResolver.openFileDescriptor(uri, "r")?.let { descriptor ->
            try {
                // Closing this stream also closes the descriptor it wraps.
                inputStream = ParcelFileDescriptor.AutoCloseInputStream(descriptor)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        return inputStream
    }

    /**
     * Listeners are ignored, so this source reports no transfer events.
     */
    override fun addTransferListener(transferListener: TransferListener) {
        // nop
    }

    override fun close() {
        val inputStream = this.inputStream
        try {
            inputStream?.close()
        } catch (e: IOException) {
            // A close failure is rethrown wrapped in a new IOException, and the finally block
            // still clears the state.
            throw IOException(e)
        } finally {
            // Runs even when close throws, so a later open call always opens a fresh stream.
            this.inputStream = null
            if (opened) {
                opened = false
            }
        }
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        try {
            val uri = dataSpec.uri
            inputStream = openInputStream(context, uri)
            // A short skip means the content ended before the position, so reading cannot start
            // there.
            if (inputStream!!.skip(dataSpec.position) < dataSpec.position) {
                throw EOFException()
            }
            // A length of -1 means unknown; fall back to the stream's available bytes
            bytesRemaining =
                if (dataSpec.length != -1L) dataSpec.length else {
                    val inputStream = inputStream!!
                    var size = inputStream.available().toLong()
                    // Example: a stream reporting Integer.MAX_VALUE available bytes is treated as
                    // unbounded, so bytesRemaining becomes -1 rather than that count.
                    if (size == Integer.MAX_VALUE.toLong()) {
                        size = -1L
                    }
                    size
                }
        } catch (e: IOException) {
            // This also wraps the EOFException from the skip check, so callers see an IOException
            // with the real cause inside.
            throw IOException(e)
        }
        // opened is set only after every step above has succeeded.
        opened = true
        return bytesRemaining
    }

    override fun getResponseHeaders(): Map<String, List<String>> = emptyMap()

    override fun getUri(): Uri = dataSpec.uri

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        var readLength = readLength
        if (readLength == 0) return 0
        if (bytesRemaining == 0L) return -1
        var bytesRead = 0
        try {
            // Example: with 100 bytes remaining and a 4096-byte request, at most 100 bytes are
            // read; with -1 remaining, the full request passes through.
            readLength = (if (bytesRemaining == -1L) readLength.toLong() else bytesRemaining.coerceAtMost(readLength.toLong())).toInt()
            // If no stream is open, bytesRead stays 0 and 0 is returned.
            inputStream?.let { bytesRead = it.read(buffer, offset, readLength) }
        } catch (e: IOException) {
            throw IOException(e)
        }
        return when {
            // End of stream is normal only when the length is unknown; if bytes were still
            // expected, it becomes an IOException wrapping EOFException.
            bytesRead == -1 -> when (bytesRemaining) {
                -1L -> -1
                else -> throw IOException(EOFException())
            }
            else -> {
                if (bytesRemaining != -1L) {
                    bytesRemaining -= bytesRead.toLong()
                }
                bytesRead
            }
        }
    }

}
