package com.renvolia.templateapp.viewmodel.adapter.youtube

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.login.LoginCoordinator
import app.model.text.ColorName
import app.youtube3.YouTubeVideoItem
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeItem

/*
    The ViewModel for the YouTube Item View
 */

class YouTubeItemVM: SingleListenerViewModel<Any>() {
    /**
     * Reacts to every login state change after bind, so the lock updates without rebinding.
     */
    private val loginObserver =
        Observer<Boolean> { loggedIn ->
            updateLockState(this, loggedIn)
        }

    // Falls back to the current lock state when there is no feature
    private fun updateLockState(vm: YouTubeItemVM, loggedIn: Boolean) {
        // With no feature bound yet, the current value is written back, leaving the lock
        // unchanged.
        vm.lockState.postValue(vm.feature?.shouldLockForLoginState(loggedIn) ?: vm.lockState.value)
    }

    // Is the view locked?
    val lockState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    // The session livedata
    private var loginState: MutableLiveData<Boolean>? = null

    // App resources
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName

    // The YouTube Item for this VM
    var item: YouTubeVideoItem? = null
        private set

    // The feed information for this VM
    var feed: Startup.Station.Feed? = null
        private set

    // The information feature for this VM
    private var feature: Startup.Station.Feature? = null

    // Bind the ViewModel
    fun bind(theme: Startup.LayoutType, youTubeItem: YouTubeItem) {
        item = youTubeItem.item
        feed = youTubeItem.feed
        feature = youTubeItem.feature
        // Seeds the lock from the current session so the view is correct before any login change
        // arrives.
        lockState.postValue(youTubeItem.feature.shouldLockForLoginState(LoginCoordinator.isSessionValid()))
        // The same observer instance is always used, so it can be matched again at start.
        loginState = LoginCoordinator.loginStateLiveData.also { it.observeForever(loginObserver) }
    }

    override fun onStart() {
        super.onStart()
        loginState?.removeObserver(loginObserver)
    }
}
