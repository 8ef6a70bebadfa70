/*
 * Receives each ConsentStatus event from a consent manager it was added to.
 */
package consent.state

interface ConsentListener {
    fun onEvent(evt: ConsentStatus)
}
