package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

/**
 * Keeps one [StackNavigator] per index, each inside its own [NavContainerFragment] in the view
 * [containerId], and shows one of them at a time. The order in which the stacks were shown is kept
 * in [NavigationState], so popping an emptied stack returns to the one shown before it.
 *
 * The first argument is the number of stacks; each stack starts with the fragment that
 * [rootFunction] gives for its index.
 */
class MultiStackNavigator(
    stackCount: Int,
    container: LifecycleSavedStateContainer,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val rootFunction: (Int) -> Fragment
) : ContentFragment {

    private val indices = 0 until stackCount

    private val state = NavigationState(container)

    private var transactionConfiguration: (FragmentTransaction.() -> Unit)? = null

    private var fragmentConfiguration: (Fragment.() -> Unit)? = null

    init {
        // The stack on top, the first one on a fresh start, is shown with its root at once.
        showStack(state.getTopIndex())
    }

    /**
     * The stack on top, shown (and given its root) if it is not yet.
     */
    val currentStack: StackNavigator
        get() = showStack(state.getTopIndex())

    override fun configureTransactions(configuration: FragmentTransaction.() -> Unit) {
        transactionConfiguration = configuration
        currentStack.transactionListener = { transaction, _ -> configuration(transaction) }
    }

    override fun configureFragments(configuration: Fragment.() -> Unit) {
        fragmentConfiguration = configuration
    }

    /**
     * Brings the stack at [index] on top, adding its container the first time.
     */
    fun showStack(index: Int): StackNavigator {
        val existing = fragmentManager.findFragmentByTag(index.toString()) as? NavContainerFragment
        val stack = existing ?: NavContainerFragment.newInstance(index)
        val shown = fragmentManager.getFragments(indices)
            .filter { it !== stack && !it.isDetachedFragment() }
        if (existing == null || existing.isDetachedFragment() || shown.isNotEmpty()) {
            fragmentManager.beginTransaction().apply {
                transactionConfiguration?.invoke(this)
                shown.forEach { detach(it) }
                if (existing == null) add(containerId, stack, index.toString()) else attach(stack)
                commitNow()
            }
        }
        state.moveToTop(index)
        val navigator = stack.childNavigator
        if (navigator.transactionListener == null) {
            transactionConfiguration?.let { configuration ->
                navigator.transactionListener = { transaction, _ -> configuration(transaction) }
            }
        }
        if (stack.isChildStackEmpty()) {
            navigator.addFragmentDefault(configured(rootFunction(index)))
            // Run at once, so the next look at this stack finds its root and adds no second one.
            stack.childFragmentManager.executePendingTransactions()
        }
        return navigator
    }

    /**
     * Shows [fragment] on top of the current stack.
     */
    fun push(fragment: Fragment): Boolean =
        currentStack.addFragmentDefault(configured(fragment))

    fun showFragment(fragment: Fragment): Boolean = push(fragment)

    /**
     * Goes one step back: within the current stack while it has more than its root, otherwise to
     * the stack shown before it. Returns false when there is nowhere to go back to.
     */
    fun pop(): Boolean {
        if (currentStack.isEnabled()) return true
        val top = state.getTopIndex()
        if (!state.popIndex(top)) return false
        showStack(state.getTopIndex())
        return true
    }

    private fun configured(fragment: Fragment): Fragment =
        fragment.also { fragmentConfiguration?.invoke(it) }

    override fun getFragment(): Fragment? = currentStack.getFragment()

    override fun getContainerId(): Int = containerId

    override fun isEnabled(): Boolean = pop()

    override fun canHandle(fragment: Fragment): Boolean = currentStack.canHandle(fragment)

    override fun addFragment(fragment: Fragment, tag: String): Boolean =
        currentStack.addFragment(configured(fragment), tag)
}
