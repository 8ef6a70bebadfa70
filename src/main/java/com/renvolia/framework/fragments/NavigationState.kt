/*
 * Ordered list of stack indices, the last being current, written to the container's bundle after
 * every change and read back at construction.
 */
package com.renvolia.framework.fragments

import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

internal class NavigationState(private val container: LifecycleSavedStateContainer) {

    companion object {
        private const val NAV_STATE = "navState"
    }

    private val stack: MutableList<Int> = container.bundle
        .getIntArray(NAV_STATE)
        ?.toMutableList() ?: mutableListOf(0)

    private fun saveState() {
        container.bundle.putIntArray(NAV_STATE, getStackArray())
    }

    fun getTopIndex() =
        stack.last()

    fun getStackArray() =
        stack.toIntArray()

    fun popIndex(poppedIndexValue: Int): Boolean =
        if (stack.size > 1) {
            stack.remove(poppedIndexValue)
            saveState()
            true
        } else false

    fun reset() {
        stack.clear()
        stack.add(0)
        saveState()
    }

    /**
     * Reorders instead of duplicating: [0, 1, 2] with moveToTop(1) becomes [0, 2, 1].
     */
    fun moveToTop(addedIndexValue: Int) {
        stack.remove(addedIndexValue)
        stack.add(addedIndexValue)
        saveState()
    }

}
