/*
 * Commands a caller sends to a web view: navigation, loading a URL, setup and clearing callbacks.
 */
package app.binding.adapter

interface WebViewController {
    fun goForward()
    fun reload()
    fun clearCallbacks()
    fun setUp()
    fun loadUrl(url: String)
    fun goBack()
}
