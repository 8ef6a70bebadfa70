/*
 * Enumerates the lifecycle stages a LifecycleHost reports through its state property.
 */
package app.lifecycle

enum class LifecycleState {
    UNKNOWN, ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
