/*
 * Version made of integer parts, with a fixed 1.0.7 baseline and a binary reader.
 */
package app.version

import app.version.base.BaseVersion
import java.io.DataInputStream
import java.io.InputStream

class Version(vararg numbers: Int) : BaseVersion(*numbers) {
	companion object {
        @JvmField
        val BASELINE = Version(1, 0, 7)
        val EMPTY = Version()

        // Reads a count followed by that many version numbers
        fun readFrom (stream: InputStream): Version {
            val input = DataInputStream(stream)
            // A stream holding 3, 1, 0, 7 yields 1.0.7; a count of zero or less yields no parts.
            return Version(*(1..input.readInt()).map { input.readInt() }.toIntArray())
        }
    }
    
	fun isAtLeastBaseline ():Boolean = isAtLeast(BASELINE)
}
