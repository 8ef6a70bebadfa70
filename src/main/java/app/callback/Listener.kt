/*
 * A one-method callback that delivers a result of the caller's chosen Status type.
 */
package app.callback

interface Listener<Status> {

    fun onResult(status: Status)
}
