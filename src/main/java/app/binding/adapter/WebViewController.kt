package app.binding.adapter

/**
 * Operations passed to WebViewCallbacks through attachController.
 */
interface WebViewController {
    fun clearCache()
    fun clearHistory()
    fun reload()
    fun stopLoading()
    fun loadUrl(url: String)
    fun goBack()
}
