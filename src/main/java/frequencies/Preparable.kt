package frequencies

/**
 * A view model that fills its content once its view is ready for it.
 */
interface Preparable {
    fun onPrepare()
}
