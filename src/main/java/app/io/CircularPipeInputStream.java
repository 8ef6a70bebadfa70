/*
 * Fixed-size ring buffer that passes bytes from a writer thread to a reader thread through the
 * InputStream interface. writeRange blocks while the buffer is full and the read methods block
 * while it is empty; both synchronize on the stream and wake each other with notify. A readPos of
 * -1 means empty, and a nonnegative readPos equal to writePos means full. close resets both
 * positions and wakes every waiter, after which reads return -1 and writes stop.
 */
package app.io;

import java.io.InputStream;

public class CircularPipeInputStream extends InputStream {

    public final byte buffer[];
    // -1 while the buffer holds no unread data
    public int readPos = -1;
    public int writePos = 0;
    public boolean connected = false;

    public CircularPipeInputStream(int size) {
        buffer = new byte[size];
        connected = true;
    }

    public void write(byte[] b) {
        writeRange(b, b.length);
    }

    public void writeRange(byte[] b, int len) {
        for (int count = 0; count < len; ) {
            synchronized (this) {
                try {
                    while (connected && (readPos == writePos)) wait();
                } catch (InterruptedException ignore) {
                    break;
                }
                if (!connected) break;
                int length = len - count;
                // Free space runs to the end of the array when the writer is ahead, or up to
                // readPos otherwise. Example with size 8, readPos 2, writePos 6, writing 5 bytes:
                // 2 bytes fill to the end and writePos wraps to 0, 2 more stop at readPos, and
                // then the loop waits because the buffer is full.
                int wrap = (writePos > readPos) ? buffer.length : readPos;
                if ((writePos + length) >= wrap) length = wrap - writePos;
                int start = writePos;
                System.arraycopy(b, count, buffer, writePos, length);
                writePos += length;
                if (writePos == buffer.length) writePos = 0;
                // The first write into an empty buffer points readPos at the new data and wakes a
                // waiting reader.
                if (readPos < 0) {
                    readPos = start;
                    notify();
                }
                count += length;
            }
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            readPos = -1;
            writePos = 0;
            connected = false;
            notifyAll();
        }
    }

    @Override
    public int read() {
        synchronized (this) {
            try {
                while (connected && readPos < 0) wait();
            }
            catch (InterruptedException unused)
            {
                return -1;
            }

            if (!connected) {
                return -1;
            } else {
                // The 0xFF mask makes the result 0 to 255, so a stored byte of -1 is never
                // mistaken for end of stream.
                int result = buffer[readPos++] & 0xFF;
                if (readPos == buffer.length) readPos = 0;
                if (readPos == writePos) readPos = -1;
                notify();
                return result;
            }
        }
    }

    @Override
    public int read(byte[] b, int off, int len) {
        synchronized (this) {
            try {
                while (connected && readPos < 0) wait();
            }
            catch (InterruptedException unused)
            {
                return -1;
            }
            if (!connected) return -1;
            // Copies the contiguous part first and continues from index 0 if it reached the end of
            // the array. Example with size 8, readPos 6, writePos 3, len 5: 2 bytes come from the
            // end and 3 from the start, and then readPos equals writePos, so the buffer is marked
            // empty.
            int end = (writePos > readPos) ? writePos : buffer.length;
            int length = len;
            if ((readPos + length) >= end) length = end - readPos;
            System.arraycopy(buffer, readPos, b, off, length);
            if ((readPos += length) == buffer.length) {
                readPos = 0;
                end = writePos;
                int postWrapLength = len - length;
                if (postWrapLength > 0)
                {
                    if (postWrapLength >= end) postWrapLength = end;
                    System.arraycopy(buffer, 0, b, off + length, postWrapLength);
                    readPos += postWrapLength;
                }
                else
                {
                    postWrapLength = 0;
                }
                length += postWrapLength;
            }

            if (readPos == buffer.length) readPos = 0;
            if (readPos == writePos) readPos = -1;
            notify();
            return length;
        }
    }
}
