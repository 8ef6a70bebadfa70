/*
 * Implemented by parent fragments that DebugHomeFragment asks to refresh.
 */
package ui.debug

interface Refreshable {
    fun refresh()
}
