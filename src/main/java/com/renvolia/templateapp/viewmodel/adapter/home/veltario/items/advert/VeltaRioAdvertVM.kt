/*
 * Passes a startup advert and its list position to the MPU advert view model's buildAdRequest. The
 * listener type is Any, so this class defines no callbacks of its own.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM

class VeltaRioAdvertVM : SingleListenerViewModel<Any>() {

    val mpuAdvertVM by ParentAIMViewModelLazy(this, MPUAdvertVM::class)

    fun bindAdvert(advert: Startup.Advert, position: Int) {
        mpuAdvertVM.buildAdRequest(advert, position)
    }

}
