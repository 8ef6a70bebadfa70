package app.binding.adapter

/**
 * Hooks a web view reports to. The finished page's URL may be null.
 */
interface WebViewCallbacks {
    fun shouldOverrideUrl(url: String): Boolean
    fun onLoading()
    fun onUrlChanged(newUrl: String)
    fun onPageFinished(url: String?)
    /**
     * Hands over the controller used to act on the web view.
     */
    fun attachController(controller: WebViewController)
    fun onError()
    fun onLoaded()
}
