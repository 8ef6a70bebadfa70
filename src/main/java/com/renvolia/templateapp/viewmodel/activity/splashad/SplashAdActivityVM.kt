package com.renvolia.templateapp.viewmodel.activity.splashad

import app.base.SingleListenerViewModel

class SplashAdActivityVM : SingleListenerViewModel<SplashAdActivityVM.SplashAdActivityView>() {

    var versionName: String? = null
        private set
    var versionCode: Long = 0
        private set

    /**
     * The owner binds first and is then sent on, so the view must be set before this is called.
     */
    fun init(versionName: String, versionCode: Long) {
        this.versionName = versionName
        this.versionCode = versionCode
        owner?.onViewModelReady(this)
        owner?.navigateNext()
    }

    interface SplashAdActivityView : SingleListenerViewModel.Owner<SplashAdActivityVM> {
        fun navigateNext()
    }
}
