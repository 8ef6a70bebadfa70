// Stand-in for the server-side ad SDK's process model contract (ipcmodel.IpcModel): whether the app
// is in the foreground, and the listeners told when that changes.
package ipcmodel

interface IpcModel {

    interface Listener {
        fun onForegroundStatusChanged(inForeground: Boolean)
    }

    val isInForeground: Boolean

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)
}
