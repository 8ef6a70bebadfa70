package location

/**
 * How a provider tells the manager that it cannot serve a request, that the request waits on the
 * user turning GPS on, or that it starts again.
 */
interface RequestCallback {
    fun onProviderNotSupported(provider: BaseLocationProvider<*>)
    fun onTimeoutCancelled()
    fun onProviderRestart()
}
