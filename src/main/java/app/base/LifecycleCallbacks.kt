/*
 * Start and stop hooks that ListenerViewModel forwards to its registered listeners.
 */
package app.base

interface LifecycleCallbacks {

    fun onStart()


    fun onStop()


}
