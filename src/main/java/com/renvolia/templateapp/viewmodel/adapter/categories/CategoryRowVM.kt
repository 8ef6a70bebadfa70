/*
 * Backs one notification-topic row: bindTopic keeps the topic, copies its subscribed flag into the
 * enabled LiveData and listens for later changes to that flag. toggleTopic flips the flag itself,
 * which through topicListener also updates enabled, then tells the owner. onStart removes the
 * listener from the bound topic's flag.
 */
package com.renvolia.templateapp.viewmodel.adapter.categories

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.styles.Styles
import app.push.TopicManager.Topic

class CategoryRowVM : SingleListenerViewModel<CategoryRowVM.Listener>() {

    private var topic: Topic? = null
    private var topicState: ObservableField<Boolean>? = null

    // STYLE
    lateinit var style: Styles.Style
    // COLOURS
    lateinit var primaryColor: ColorName

    private var enabled: MutableLiveData<Boolean> = MutableLiveData(false)

    private val topicListener: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // A null flag value, or no bound topic state, shows as disabled.
            getEnabled().value = topicState?.get() == true
        }
    }

    fun getTopic(): Topic? = topic

    fun bindTopic(notificationTopic: Topic) {
        topic = notificationTopic
        topicState = notificationTopic.subscribed
        // Copied directly here because the callback only fires on later changes.
        enabled.value = notificationTopic.subscribed.get()
        notificationTopic.subscribed.addOnPropertyChangedCallback(topicListener)
    }

    fun getEnabled(): MutableLiveData<Boolean> = enabled

    interface Listener : SingleListenerViewModel.Owner<CategoryRowVM> {
        fun onTopicToggled(topic: Topic)
    }

    fun toggleTopic() {
        topic?.let {
            val isSubscribed = it.subscribed
            // Null counts as not subscribed, so the first toggle from null sets it to true.
            isSubscribed.set(isSubscribed.get() != true)
            owner?.onTopicToggled(it)
        }
    }

    override fun onStart() {
        super.onStart()
        topic?.subscribed?.removeOnPropertyChangedCallback(topicListener)
    }
}
