/*
 * Backs the categories screen: loadTopics reads the push notification config from AppCore and the
 * feed topics from TopicManager, then notifies the view through onUpdated rather than
 * onViewModelReady. The listener returned to the view stores the disposer from onEvent, which
 * onStop disposes and clears.
 */
package com.renvolia.templateapp.viewmodel.fragment.categories

import app.base.SingleListenerViewModel
import app.binding.CategoryCallbacks
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer
import app.push.TopicManager

class CategoriesFragmentVM : SingleListenerViewModel<CategoriesFragmentVM.View>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    /**
     * Stays null until loadTopics runs; the private setter keeps writes inside this class.
     */
    var pushNotification: Startup.PushNotification? = null
        private set
    var topics: List<TopicManager.Topic>? = null
        private set
    private var disposer: Disposer? = null

    interface View : Owner<CategoriesFragmentVM>

    // region Observer interface
    private val topicListener = object : CategoryCallbacks {
        override fun onEvent(disposer: Disposer) {
            this@CategoriesFragmentVM.disposer = disposer
        }

        override fun onCategoryClick(notificationTopic: TopicManager.Topic) {

        }
    }
    // endregion

    fun getTopicListener(): CategoryCallbacks = topicListener

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        // Clearing the field after disposing means a second onStop finds null and does nothing.
        disposer = null
    }

    fun loadTopics(reload: Boolean) {
        pushNotification = AppCore.pushNotificationConfig
        topics = TopicManager.getFeedTopicsList()
        owner?.onUpdated(this)
    }

}
