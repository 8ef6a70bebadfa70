/*
 * Backs a web link item in the home list. bind records the link and its feature, and openLink
 * hands that link to the attached view. A lock flag comes from the login state by asking the
 * feature whether it should lock, and onCleared detaches the login observer from whatever login
 * LiveData is held.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

class WebItemVM : SingleListenerViewModel<WebItemVM.WebItemView>() {

    interface WebItemView : Owner<WebItemVM> {
        fun onOpenLink(link: Startup.Station.Link)
    }

    private var loginState: MutableLiveData<Boolean>? = null
    private var feature: Startup.Station.Feature? = null
    val lockState = MutableLiveData<Boolean>()

    private val loginObserver = Observer<Boolean> { loginState ->
        onLoginStateChanged(loginState)
    }

    private fun onLoginStateChanged(loginState: Boolean) {
        // Without a bound feature the current lock value is kept instead of being reset.
        lockState.value = feature?.shouldLockForLoginState(loginState) ?: lockState.value
    }

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName
    
    fun attachListener(view: WebItemView?) = setListener(view)

    private var link: Startup.Station.Link? = null
    fun getLink() = link

    fun bind(theme: Startup.LayoutType, link: Startup.Station.Link, feature: Startup.Station.Feature) {
        this.style = style
        this.strings = strings
        this.link = link
        this.feature = feature
    }

    fun openLink() {
        val link = link
        // Nothing is sent before bind, since link is still null.
        if (link != null) owner?.onOpenLink(link)
    }

    override fun onCleared() {
        super.onCleared()
        loginState?.removeObserver(loginObserver)
    }
}
