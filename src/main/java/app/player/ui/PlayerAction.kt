/*
 * View model that reports its own selection to a single owner; when no owner is set,
 * notifySelected does nothing.
 */
package app.player.ui

import app.base.SingleListenerViewModel

class PlayerAction : SingleListenerViewModel<PlayerAction.Listener>() {

    interface Listener : SingleListenerViewModel.Owner<PlayerAction>

    fun notifySelected() {
        owner?.onSelected(this)
    }
}
