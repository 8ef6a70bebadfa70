/*
 * Lets the owning screen learn the video view model is ready: notifyListener hands this instance
 * to any registered owner's onViewModelReady.
 */
package com.renvolia.templateapp.viewmodel.activity.video

import app.base.SingleListenerViewModel

/**
 * Video Activity View Model
 */
class VideoActivityVM : SingleListenerViewModel<VideoActivityVM.Listener>() {

    interface Listener: SingleListenerViewModel.Owner<VideoActivityVM> {

    }

    fun notifyListener() {
        owner?.onViewModelReady(this)
    }

}
