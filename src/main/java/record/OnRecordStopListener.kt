package record

/**
 * Told when the record button is released or the press is cancelled.
 */
interface OnRecordStopListener {
    fun onRecordStop()
}
