package com.renvolia.framework.mvvvm.view

import app.binding.adapter.WebViewCallbacks
import app.binding.adapter.WebViewController
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.util.log.logDebug
import app.util.log.logError

/**
 * WebView with JavaScript enabled that forwards page and loading events to a [WebViewCallbacks].
 */
open class AIMWebView(context: Context, attr: AttributeSet?)
    : WebView(context, attr) {

    /**
     * Created once per view and given to each callback passed to setCallback.
     */
    private val controller: WebViewController = AIMWebViewController(this)
    private var viewClient: ViewClient? = null
    private var chromeClient: ChromeClient? = null
    private var callback: WebViewCallbacks? = null

    /**
     * This init must stay below the property initializers. If it ran first, their "= null" would
     * then overwrite the clients that setUpWebView creates.
     */
    init {
        setUpWebView()
    }

    /**
     * Let other classes reach the private setup and clearing methods.
     */
    companion object {
        @JvmStatic
        fun clearCallbacks(view: AIMWebView) {
            view.clearClientCallbacks()
        }

        @JvmStatic
        fun setUp(view: AIMWebView) {
            view.setUpWebView()
        }
    }

    private fun clearClientCallbacks() {
        viewClient?.clearCallback()
        chromeClient?.clearCallback()
    }

    /**
     * Builds new clients on every call and passes them the current callback. Calling it again
     * replaces both clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)

        viewClient = ViewClient()
        viewClient?.setCallback(callback)
        chromeClient = ChromeClient()
        chromeClient?.setCallback(callback)

        viewClient?.let {
            this.webViewClient = it
        }
        this.webChromeClient = chromeClient
    }

    private class ViewClient : WebViewClient() {

        private var callback: WebViewCallbacks? = null

        fun setCallback(callback: WebViewCallbacks?) {
            this.callback = callback
        }

        fun clearCallback() {
            this.callback = null
        }

        /**
         * @param view the WebView that received the error
         * @param errorCode error code
         * @param description error description
         * @param failingUrl error url
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            callback?.onError()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // With no callback this returns false, so the WebView loads the URL itself.
            return callback?.shouldOverrideUrl(url ?: "") ?: false
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            callback?.onUrlChanged(url ?: "")
        }

        override fun onPageFinished(view: WebView, url: String?) {
            callback?.onPageFinished(url)
        }

        /**
         * Only called from API 26 up.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
            logError(this, "The WebView rendering process crashed!")
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
            // Returning true reports the crash as handled so the app keeps running
            return true
        }
    }

    private class ChromeClient : WebChromeClient() {

        private var callback: WebViewCallbacks? = null

        fun setCallback(callback: WebViewCallbacks?) {
            this.callback = callback
        }

        fun clearCallback() {
            this.callback = null
        }

        /**
         * window.alert: shows the message as a toast and confirms it.
         */
        override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            // The alert is confirmed at once so the page script is not left waiting.
            Toast.makeText(view.context, message ?: "", Toast.LENGTH_SHORT).show()
            result?.confirm()
            return true
        }

        /**
         * window.confirm: shows the message as a toast.
         */
        override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            Toast.makeText(view.context, message ?: "", Toast.LENGTH_SHORT).show()
            // Returning false leaves the confirm dialog to the WebView's default handling.
            return false
        }

        /**
         * window.prompt: shows the message as a toast.
         */
        override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            // Returning false leaves the prompt to the WebView's default handling.
            Toast.makeText(view.context, message ?: "", Toast.LENGTH_SHORT).show()
            return false
        }

        /**
         * @param progress loading progress of the current page in percent
         */
        override fun onProgressChanged(view: WebView, progress: Int) {
            logDebug(this, "Loading: $progress%")
            // Fires on every progress update, so one load can raise each callback several times.
            // For example, 10 and 50 both call onLoading, and 80 and 100 both call onLoaded.
            when (progress < 80) {
                true -> callback?.onLoading()
                else -> callback?.onLoaded()
            }
        }
    }

    fun loadHtml(html: String) {
        // There is no base URL and no history URL. The string is read as UTF-8 HTML.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    fun setCallback(callback: WebViewCallbacks?) {
        // The controller is handed over first. A null callback detaches both clients.
        callback?.attachController(controller)
        this.callback = callback
        viewClient?.setCallback(callback)
        chromeClient?.setCallback(callback)
    }
}
