package com.renvolia.templateapp.viewmodel.view.toolbar

import app.binding.adapter.RetryListener
import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.cast.CastStatusViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM
import player.events.Disposer
import app.model.player.ControllablePlayer
import app.model.player.PlaybackController
import app.model.text.ColorName

/**
 * ViewModel for the Toolbar
 *
 * Sends messages to [ToolbarViewVM.ToolbarActions]
 *
 */
class ToolbarViewVM : SingleListenerViewModel<ToolbarViewVM.ToolbarActions>() {

    /**
     * Holds the Disposer passed to the retry listener's onEvent. onStop disposes it and then
     * clears it, so each one is disposed at most once.
     */
    private var disposer: Disposer? = null
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName
    lateinit var castProvider: ControllablePlayer<*>
    lateinit var castState: PlaybackController

    var title = MutableLiveData<String?>()

    val liveIndicatorVisible = MutableLiveData<Boolean>()

    /**
     * cast status view view model
     */
    val castViewModel: CastStatusViewModel by ParentAIMViewModelLazy(this, CastStatusViewModel::class)

    /**
     * live indicator view model
     */
    val liveIndicatorViewModel: LiveIndicatorVM by ParentAIMViewModelLazy(this, LiveIndicatorVM::class)

    /**
     * refresh live indicator source
     */
    private fun refreshLiveIndicator() {
        liveIndicatorViewModel.refreshSource()
    }

    /**
     * Attach a cast provider
     * @param castProvider [ControllablePlayer]
     */
    private fun attachCastProvider(castProvider: ControllablePlayer<*>?) {
        // A null provider skips attaching, but the owner is still told that the cast state
        // changed.
        castProvider?.let { castViewModel.attachCastProvider(it) }
        owner?.onCastChanged()
    }

    /**
     * Set current the title and refresh
     * @param title String
     */
    fun setTitleAndRefresh(title: String?) {
        this.title.postValue(title)
        // castProvider is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        attachCastProvider(castProvider)
        refreshLiveIndicator()
        // The owner is notified last, so it sees the new title and the refreshed cast and live
        // indicator state.
        owner?.onAttached(vm = this)
    }

    /**
     * Handle action click in toolbar
     */
    fun handleActionClick() {
        owner?.onActionClicked()
    }

    /**
     * Set current the title
     * @param title String
     */
    fun setTitle(title: String?) {
        // Unlike setTitleAndRefresh, this changes only the title. Cast and live indicator are left
        // untouched.
        this.title.postValue(title)
    }

    /**
     * Set current liveIndicatorVisible
     * @param visible boolean
     */
    fun setLiveIndicatorVisible(visible: Boolean) {
        liveIndicatorVisible.postValue(visible)
    }

    override fun onStart() {
        super.onStart()
        listener = null
    }

    override fun onStop() {
        super.onStop()
        liveIndicatorViewModel.onStop()
        disposer?.dispose()
        disposer = null
    }

    /**
     * Retry listener
     */
    var listener: RetryListener? = object : RetryListener {
        override fun onRetry() {
            // A retry is turned into back navigation through the owner.
            owner?.onBackPressed()
        }

        override fun onEvent(disposer: Disposer) {
            this@ToolbarViewVM.disposer = disposer
        }
    }

    /**
     * Interface for messages passed from [ToolbarViewVM] to [ToolbarViewVM.ToolbarActions]
     *
     */
    interface ToolbarActions : Owner<ToolbarViewVM> {
        fun onCastChanged()

        fun onActionClicked()

        /**
         * The body is empty by default, so implementers override it only when they need the attach
         * callback.
         */
        fun onAttached(vm: ToolbarViewVM) {
        }

        fun onBackPressed()
    }
}
