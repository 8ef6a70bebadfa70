/*
 * Pairs a consent event with an initialisation state from a source object, and each enum constant
 * carries a numeric code.
 */
package consent.state

import android.os.Bundle

class ConsentStatus(
    private val source: Any,
    val consentEvent: ConsentEvent,
    val consentInitState: ConsentInitState = ConsentInitState.UNKNOWN,
    bundle: Bundle? = null
) {

    enum class ConsentEvent(private val event: Int) {
        UNKNOWN(-1),
        INIT(0),
        CONSENT_COMPLETE(1),
        CONSENT_COMPLETE_BLOCK(2);
    }

    /**
     * Unlike ConsentEvent's code, this numeric state can be read publicly.
     */
    enum class ConsentInitState(val state: Int) {
        UNKNOWN(-1),
        NOT_INITIALISED(0),
        INITIALISED(1),
        ERROR(2);
    }
}
