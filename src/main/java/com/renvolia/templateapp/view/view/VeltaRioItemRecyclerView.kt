/*
 * A list whose adapter is built by a feature content controller for a lifecycle owner. Binding a
 * new controller first stops the old one observing and removes its adapter, so at most one
 * controller feeds the list at a time.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.binding.FeatureContentController

class VeltaRioItemRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    private var factory: FeatureContentController? = null

    fun clearAdapter() {
        factory?.stopObserving()
        factory = null
        this.adapter = null
    }

    fun bindFactory(factory: FeatureContentController, lifecycleOwner: LifecycleOwner) {
        clearAdapter()
        this.factory = factory
        // The controller builds the adapter from this view's context and the given owner.
        this.adapter = factory.createAdapter(this.context, lifecycleOwner)
    }

    override fun initViews() {
        super.initViews()
        // Turned off so this list's scrolling is not passed through nested scrolling to an
        // enclosing scrolling parent.
        this.isNestedScrollingEnabled = false
    }

}
