/*
 * Keeps one app entry, set through setApp, and reports it to the owner on click. style and strings
 * are lateinit and must be assigned before they are read.
 */
package com.renvolia.templateapp.viewmodel.adapter.otherapps

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

class OtherAppVM : SingleListenerViewModel<OtherAppVM.Listener>() {
    interface Listener : SingleListenerViewModel.Owner<OtherAppVM?> {
        fun onAppClick(app: Startup.Station.App?)
    }

    private var app: Startup.Station.App? = null

    lateinit var style: Styles.Style

    lateinit var strings: Languages.Language.Strings

    override fun onStart() {
        super.onStart()
    }

    fun getApp(): Startup.Station.App? {
        return app
    }

    fun setApp(app: Startup.Station.App) {
        this.app = app
    }

    fun onClick() {
        // Before setApp is called, or when there is no owner, a click does nothing.
        app?.also {
            owner?.onAppClick(it)
        }
    }
}
