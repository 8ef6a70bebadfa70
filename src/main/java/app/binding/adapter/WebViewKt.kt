@file:JvmName("WebViewKt")

package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMWebView

fun AIMWebView.bindHtml(html: String?, callback: WebViewCallbacks?) {
    // Content loads only when a callback is given. A null callback just clears it and loads
    // nothing.
    if (callback == null) {
        setCallback(null)
    } else {
        setCallback(callback)
        // The binding passes null until the view model's HTML has been posted.
        html?.let { loadHtml(it) }
    }
}

fun AIMWebView.bindUrl(webUrl: String?, callback: WebViewCallbacks?) {
    // The binding passes a null url until its view model has one; nothing is loaded then.
    if (callback == null) {
        setCallback(null)
    } else {
        setCallback(callback)
        webUrl?.let { loadUrl(it) }
    }
}
