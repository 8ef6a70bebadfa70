/*
 * An open, empty base class with an empty companion object.
 */
package recording

open class RecordingDefaults {
    companion object
}
