package app.binding.adapter

/**
 * Hooks a web view reports to. The title may be null.
 */
interface WebViewCallbacks {
    fun shouldOverrideUrl(url: String): Boolean
    fun onPageStarted()
    fun onUrlChanged(newUrl: String)
    fun onTitleChanged(newTitle: String?)
    /**
     * Hands over the controller used to act on the web view.
     */
    fun attachController(controller: WebViewController)
    fun onReload()
    fun onStop()
}
