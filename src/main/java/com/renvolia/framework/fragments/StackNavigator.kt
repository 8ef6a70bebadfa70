package com.renvolia.framework.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import fragment.FragmentHost

/**
 * Routes one container's fragments through a FragmentManager back stack that others may share.
 * Entries are named "<containerId>-<tag>", so container 7 with tag "home" gives "7-home".
 */
class StackNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : FragmentHost {

    companion object

    var transactionListener: ((FragmentTransaction, Fragment) -> Unit)? = null

    override fun getFragment() = fragmentManager.findFragmentById(containerId)
    override fun getContainerId() = containerId

    val currentFragment: Fragment?
        get() = getFragment()

    /**
     * The tag of the fragment on top of this container's stack, or null when it is empty.
     */
    fun topEntry(): String? = backStackTags.lastOrNull()

    override fun canHandle(fragment: Fragment): Boolean = fragment.id == containerId

    /**
     * Installs a lifecycle listener on the fragment manager in order to intercept
     * fragments that were added to this navigator's container without going through it.
     * If that occurs, an exception is thrown.
     */
    init {
        // False means the check is not recursive, so child fragments of fragments are not
        // validated.
        fragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                validateAttachedFragment(f)
            }
        },
            false
        )
    }

    override fun isEnabled(): Boolean {
        val backStackTags = backStackTags

        // Pops only when this container has two or more entries. The top entry is popped
        // inclusively, one step back, and the root fragment is kept. The return value says whether
        // a pop happened.
        val mustPop = backStackTags.size > 1
        if (mustPop) {
            val hostFragmentTag = backStackTags.last()
            popBackStackTo(hostFragmentTag, true)
        }
        return mustPop
    }

    override fun addFragment(
        fragment: Fragment,
        tag: String
    ): Boolean {

        val backStackTags = backStackTags

        val topBackStack = backStackTags.lastOrNull()
        // Adding the tag already on top does nothing and returns false, with no transaction.
        if (topBackStack != null && topBackStack == tag) {
            return false
        }

        // A tag deeper in the stack reuses the instance the manager already holds. The passed
        // fragment is then discarded, and true is returned only for a new fragment.
        val isUnattachedFragment = !backStackTags.contains(tag)
        val nextFragment = if (isUnattachedFragment) fragment else {
            fragmentManager.findFragmentByTag(tag)
                ?: throw NullPointerException("Tag exists in StackNavigator but not in FragmentManager")
        }

        fragmentManager.beginTransaction().apply {
            // This runs before replace, so settings the listener makes on the transaction apply to
            // it. The listener receives the passed fragment, not necessarily the one shown.
            transactionListener?.invoke(this, fragment)
            replace(containerId, nextFragment, tag)
            // The container prefix is what isEntryForContainer and getEntryTag rely on.
            addToBackStack(buildEntryTag(tag))
            commit()
        }

        return isUnattachedFragment
    }

    fun popBackStackTo(
        fragmentTag: String?,
        inclusive: Boolean
    ) {
        // A null tag targets this container's oldest entry, so an inclusive pop clears its whole
        // stack.
        val entryTag = fragmentTag?.let { buildEntryTag(it) } ?: getBackStackEntries()
            .firstOrNull()?.name.orEmpty()
        fragmentManager.popBackStack(entryTag, if (inclusive) {
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        } else { 0 })
    }

    val backStackTags: List<String?>
        get() = getBackStackEntries().map { getEntryTag(it) }

    private fun validateAttachedFragment(fragment: Fragment) {
        // Fragments in other containers are not this navigator's concern.
        if (fragment.id != containerId) return

        when {
            fragment.tag == null -> throw IllegalStateException(
                """
                        |A fragment cannot be added to a FragmentManager managed by StackNavigator without a Tag
                    """.trimMargin()
            )
            !backStackTags.contains(fragment.tag) -> throw IllegalStateException(
                "A fragment cannot be added to a FragmentManager managed by StackNavigator without adding it to the back stack" +
                    "\n Fragment Attached: $fragment" +
                    "\n Fragment Tag: ${fragment.tag}" +
                    "\n Backstack Entry Count: ${getBackStackEntries().size}" +
                    "\n Tracked Fragments: $backStackTags"
            )
        }
    }

    /**
     * Index 0 is the bottom of the stack, and filtering keeps that order, so last() is the top.
     */
    private fun getBackStackEntries(): List<FragmentManager.BackStackEntry> =
        (0 until fragmentManager.backStackEntryCount)
            .map { fragmentManager.getBackStackEntryAt(it) }
            .filter(::isEntryForContainer)

    /**
     * Checks if this back stack entry was originally created by this [StackNavigator].
     * Fragments are tagged using the container Id of the navigator that created them.
     */
    private fun isEntryForContainer(entry: FragmentManager.BackStackEntry) =
        entry.name?.split("-")?.firstOrNull() == containerId.toString()

    /**
     * Only the leading "<id>-" is removed, so tags may contain dashes: "7-a-b" gives "a-b".
     */
    private fun getEntryTag(entry: FragmentManager.BackStackEntry): String? =
        entry.name?.let { name ->
            val stackIdTag = name.split("-").first()
            name.substringAfter("$stackIdTag-")
        }

    /**
     * Returns a unique tag for a fragment based on the container id that the transaction is being
     * committed to (ie: a dedicated tag per FragmentManager).
     */
    private fun buildEntryTag(fragmentTag: String): String = "$containerId-$fragmentTag"
}
