package app.webplayer

import androidx.lifecycle.MutableLiveData
import app.base.ListenerViewModel
import app.binding.adapter.WebViewCallbacks
import app.binding.adapter.WebViewController

/**
 * Each of the listener and the controller is held one at a time, and each is replaced on the next
 * attach or load.
 */
class WebPlayerViewModel : ListenerViewModel() {

    /**
     * Every method has a default body, so a listener overrides only the events it cares about.
     */
    interface ControlsListener {
        fun onControlsReady(controls: WebViewController) {}
        fun onError() {}
        fun onLoading() {}
        fun shouldOverrideUrl(url: String): Boolean {return false}
        fun onLoaded() {}
    }

    val htmlContent = MutableLiveData<String>()
    val webUrl = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val failed = MutableLiveData<Boolean>()

    private var controls: WebViewController? = null

    private var listener: ControlsListener? = null

    val callbacks: WebViewCallbacks = object : WebViewCallbacks {
        override fun attachController(controls: WebViewController) {
            this@WebPlayerViewModel.controls = controls
            // The listener receives the controller only after setUp has already been called
            // on it.
            controls.setUp()
            listener?.onControlsReady(controls)
        }

        override fun onPageFinished(url: String?) {}

        override fun onError() {
            failed.postValue(true)
            listener?.onError()
        }

        override fun onUrlChanged(url: String) {}

        override fun shouldOverrideUrl(url: String): Boolean {
            // Without a listener, only the loaded page itself is not overridden
            return listener?.shouldOverrideUrl(url) ?: (url != webUrl.value)
        }

        override fun onLoading() {
            failed.postValue(false)
            loading.postValue(true)
            listener?.onLoading()
        }

        override fun onLoaded() {
            loading.postValue(false)
            listener?.onLoaded()
        }
    }

    /**
     * Failed and loading are reset before the new listener is stored, so state from the previous
     * page is not reported to it.
     */
    private fun setListener(listener: ControlsListener?) {
        failed.postValue(false)
        loading.postValue(false)
        this.listener = listener
    }

    fun goBack() {
        controls?.goBack()
    }

    fun goForward() {
        controls?.goForward()
    }

    /**
     * A null listener makes shouldOverrideUrl fall back to comparing the url against webUrl.
     */
    fun loadHtml(html: String, listener: ControlsListener? = null) {
        htmlContent.postValue(html)
        setListener(listener)
    }

    fun loadUrl(webUrl: String, listener: ControlsListener?) {
        this.webUrl.postValue(webUrl)
        setListener(listener)
    }

    fun reload() {
        controls?.reload()
    }

    /**
     * Passing null detaches the controller, which turns goBack, goForward and reload into no-ops.
     */
    fun setControls(controls: WebViewController?) {
        this.controls = controls
    }

}
