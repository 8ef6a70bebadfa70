/*
 * Wraps an ODItemVM so a home-screen cell can bind one item together with its playlist, and layout
 * code reads the wrapped view model through getItemVM().
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM

class VeltaRioODItemVM : SingleListenerViewModel<Any>() {

    /**
     * Resolved through ParentAIMViewModelLazy with this view model as parent; callers reach it
     * through getItemVM().
     */
    private val itemVM: Lazy<ODItemVM> = ParentAIMViewModelLazy(this, ODItemVM::class)

    /**
     * Each call returns itemVM.value, so every caller works with the single view model held by the
     * itemVM Lazy.
     */
    fun getItemVM() = itemVM.value

    fun bind(
        theme: LayoutType,
        odItem: ODItem,
        playlist: List<ODItem>,
        feature: Feature
    ) {

        getItemVM().apply {
            // Theme, item and playlist are passed straight to the wrapped view model.
            bind(theme, odItem, playlist)
        }

    }

    override fun onStart() {
        super.onStart()
    }

}
