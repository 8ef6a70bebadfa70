package app.player3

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

/** A data source for reading from a content URI. */
class ContentDataSource constructor(private val context: Context,
                                    private val dataSpec: DataSpec) : DataSource {

    /**
     * The transfer listener is ignored, so no transfer events are reported from this source.
     */
    override fun addTransferListener(transferListener: TransferListener) {
        // no op
    }

    private var stream: InputStream? = null
    private var bytesRemaining: Long = 0L
    private var opened = false

    /**
     * Always the URI from the constructor's spec, not the one later passed to open().
     */
    override fun getUri(): Uri? {
        return dataSpec.uri
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return emptyMap()
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {

        try {
            // If opening or skipping fails, opened stays false and the IOException is rethrown
            // wrapped.
            stream = openStream(context, dataSpec.uri)
            val skipped = stream!!.skip(dataSpec.position)
            if (skipped < dataSpec.position) {
                // We expected to skip the specified amount of data, but didn't. Behave as if we
                // reached the end of the stream.
                throw EOFException()
            }
            // A length of -1 means the length is unknown.
            if (dataSpec.length != -1L) {
                bytesRemaining = dataSpec.length
            } else {
                // For example, available() of 4096 gives 4096 bytes remaining.
                bytesRemaining = stream!!.available().toLong()
                if (bytesRemaining == Int.MAX_VALUE.toLong()) {
                    // The length returned by available() is not useful.
                    bytesRemaining = -1L
                }
            }
        } catch (e: IOException) {
            throw IOException(e)
        }

        opened = true

        // -1 when the length could not be determined.
        return bytesRemaining
    }



    @Throws(IOException::class)
    override fun close() {
        try {
            stream?.close()
        } catch (e: IOException) {
            throw IOException(e)
        } finally {
            // Cleared even when close() throws, so a second close() does nothing to the stream.
            stream = null
            if (opened) {
                opened = false
            }
        }
    }



    /**
     * Opens the InputStream from the provided URI.
     *
     * @param context The context used to resolve the URI.
     * @param uri The URI to be resolved.
     * @return The newly created stream, or the current one if none could be created.
     */
    @Throws(FileNotFoundException::class)
    private fun openStream(context: Context, uri: Uri): InputStream? {
        val resolver = context.contentResolver
        // With no descriptor, whatever stream is already held is returned.
        val tuna = resolver.openFileDescriptor(uri, "r") ?: return stream
        val fileDescriptor = tuna.fileDescriptor
        return try {
            ParcelFileDescriptor.AutoCloseInputStream(tuna)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            stream
        }
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // A zero-length request returns 0 before the end-of-data check.
        if (readLength == 0) {
            return 0
        } else if (bytesRemaining == 0L) {
            // A known length that is used up reports end of input without touching the stream.
            return -1
        } else {
            var bytesRead: Int
            try {
                // For example, 100 bytes remaining and a readLength of 4096 reads at most 100
                // bytes.
                val bytesToRead = if (bytesRemaining == -1L) readLength else bytesRemaining.coerceAtMost(readLength.toLong()).toInt()
                bytesRead = stream?.read(buffer, offset, bytesToRead) ?: 0
            } catch (e: IOException) {
                throw IOException(e)
            }

            if (bytesRead == -1) {
                // A known length that the stream can't fill is an error, not a normal end.
                if (bytesRemaining != -1L) {
                    // End of stream reached having not read sufficient data.
                    throw IOException(EOFException())
                }
                return -1
            }
            // Only a known length is counted down, which keeps -1 as the unknown-length marker.
            if (bytesRemaining != -1L) {
                bytesRemaining -= bytesRead.toLong()
            }
            return bytesRead
        }
    }
}
