/*
 * Holds what a categories screen reads once it has started: a style and strings set from outside,
 * the push-notification config copied from AppCore, and a started flag. start reports readiness to
 * the owner, so an owner must already be attached when it is called. start also marks the topic
 * screen as shown. The retry listener keeps the latest disposer it is handed, and onStop disposes
 * that disposer.
 */
package com.renvolia.templateapp.viewmodel.activity.categories

import app.base.SingleListenerViewModel
import app.binding.adapter.RetryListener
import app.push.TopicManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class CategoriesActivityVM : SingleListenerViewModel<CategoriesActivityVM.CategoriesView>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    var pushNotification: Startup.PushNotification? = null
        private set
    var started = false
        private set
    private var disposable: Disposer? = null

    var listener: RetryListener? = object : RetryListener {
        override fun onEvent(disposer: Disposer) {
            disposable = disposer
        }

        override fun onRetry() {
            owner?.onBackPressed()
        }
    }
        private set

    fun start(started: Boolean) {
        this.started = started
        pushNotification =
            AppCore.pushNotificationConfig
        TopicManager.markTopicScreenShown()
        owner?.onViewModelReady(this)
    }

    fun navigateUp() {
        owner?.launchStartupScreen()
    }


    override fun onStart() {
        super.onStart()
        // From onStart onward the listener is null, so no new disposer is stored through it and
        // onStop can only dispose one that was recorded earlier.
        listener = null
    }

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
        disposable = null
    }

    interface CategoriesView : SingleListenerViewModel.Owner<CategoriesActivityVM> {
        fun launchStartupScreen()
        fun onBackPressed()
    }
}
