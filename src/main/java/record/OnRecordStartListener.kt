package record

/**
 * Told when the record button is pressed.
 */
interface OnRecordStartListener {
    fun onRecordStart()
}
