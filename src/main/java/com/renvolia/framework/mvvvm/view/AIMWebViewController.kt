/*
 * Passes WebViewController calls on to an AIMWebView. Navigation calls go straight to the view,
 * clearCallbacks removes the callback from the view and from both clients, and setUp rebuilds the
 * settings and clients.
 */
package com.renvolia.framework.mvvvm.view

import app.binding.adapter.WebViewController

class AIMWebViewController(private val webView: AIMWebView)
    : WebViewController {

    // Detaches the callback from the view and its clients
    override fun clearCallbacks() {
        webView.setCallback(null)
        AIMWebView.clearCallbacks(webView)
    }

    override fun setUp() {
        AIMWebView.setUp(webView)
    }

    override fun reload() {
        webView.reload()
    }

    override fun goForward() {
        webView.goForward()
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }
}
