/*
 * A TritonStream whose only difference is its toString label.
 */
package app.player3

import android.os.Bundle

class TritonODStream (
        persistPosition : Boolean,
        theSettings : Bundle
) :TritonStream( persistPosition, theSettings) {
    override fun toString(): String {
        return "TritonODStream(Settings=${getSettings()})"
    }
}
