package com.valdavio.replicapp.rockandpop

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.RandomAccessFile

/**
 * Android's MediaRecorder as it opens its output file in prepare(), where the microphone's sound
 * then goes (here none). Robolectric's opens no file, so a recording would name a file that is not
 * there.
 */
@Implements(MediaRecorder::class)
class ShadowFileMediaRecorder : ShadowMediaRecorder() {

    @Implementation
    override fun prepare() {
        super.prepare()
        outputPath?.let { RandomAccessFile(it, "rw").close() }
    }
}
