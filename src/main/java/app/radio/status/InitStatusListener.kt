/*
 * Reports the initialisation outcome. The generic onResult is routed to onStatus, so implementers
 * only write onStatus.
 */
package app.radio.status

import app.callback.Listener

interface InitStatusListener : Listener<InitStatusListener.InitStatus> {
	enum class InitStatus {
		STATUS_NO_NETWORK,
		STATUS_NO_STATIONS,
		STATUS_NO_CONFIG,
		STATUS_OTA_UPDATE_AVAILABLE,
		STATUS_FORCE_UPDATE,
		STATUS_DISABLED,
		STATUS_INITIALISED,
		ALREADY_INITIALISED,
		STATUS_TIMEOUT,
		STATUS_UNEXPECTED_ERROR,
	}

	fun onStatus(status: InitStatus)

	override fun onResult(status: InitStatus) = onStatus(status)
}
