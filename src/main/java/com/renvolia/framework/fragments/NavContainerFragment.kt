/*
 * Fragment hosting one child stack: a FragmentContainerView whose id comes from the arguments,
 * driven by a StackNavigator over the child fragment manager.
 */
package com.renvolia.framework.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

class NavContainerFragment : Fragment() {

    companion object {
        fun newInstance(index: Int) =
            NavContainerFragment().apply {
                this.index = index
                // A fresh view id is generated once at creation and then read back from arguments,
                // so the container view keeps the same id after recreation.
                containerId = View.generateViewId()
            }
    }

    internal var index: Int by IndexArgument(this)

    private var containerId: Int by ContainerIdArgument(this)

    val childNavigator by lazy {
        StackNavigator(childFragmentManager, containerId)
    }

    fun isChildStackEmpty() =
        childNavigator.topEntry() == null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        FragmentContainerView(inflater.context).apply {
            id = containerId
        }

}
