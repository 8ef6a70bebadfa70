/*
 * Activity view model that forwards the settings page's navigate-up and back events to its owner
 * view as onClose and onBackPressed. start wires the listener into the page view model, calls
 * setPageIndexer, and then binds itself to the owner, so start must run after an owner is attached
 * or the bind is skipped.
 */
package com.renvolia.templateapp.viewmodel.activity.alarmsettings

import app.alarm2.AlarmSettingsPage
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.styles.Styles

class AlarmSettingsActivityVM : SingleListenerViewModel<AlarmSettingsActivityVM.AlarmSettingsView>() {

    interface AlarmSettingsView : SingleListenerViewModel.Owner<AlarmSettingsActivityVM> {
        fun onClose()
        fun onBackPressed()
    }

    val settingsViewModel by ParentAIMViewModelLazy(this, AlarmSettingsPage::class)
    private var settingsListener: AlarmSettingsPage.Host = object : AlarmSettingsPage.Host {
        override fun onNavigateUp() { owner?.onClose() }
        override fun onBackPressed() { owner?.onBackPressed() }
    }

    lateinit var style: Styles.Style

    private fun bindListener() {
        settingsViewModel.setListener(settingsListener)
        settingsViewModel.setPageIndexer()
    }

    fun start() {
        bindListener()
        owner?.bindViewModel(this)
    }
}
