/*
 * Fragment-manager helpers that find NavContainerFragments by tag, plus a lazy factory for
 * MultiStackNavigator whose container is keyed by the navigation id.
 */
package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renvolia.framework.app.savedstate.createContainer

internal fun FragmentManager.getFragments(indices: IntRange): List<NavContainerFragment> =
    findFragmentsByIndices(indices)

internal fun Fragment.isDetachedFragment(): Boolean =
    isNotAdded()

/**
 * Each index becomes its decimal tag, so 0..2 looks up "0", "1", "2"; missing tags and fragments
 * of other types are dropped, so the list may be shorter than the range.
 */
private fun FragmentManager.findFragmentsByIndices(indices: IntRange): List<NavContainerFragment> =
    indices.map(Int::toString)
        .map(this::findFragmentByTag)
        .filterIsInstance<NavContainerFragment>()

private fun Fragment.isNotAdded(): Boolean =
    isAdded.not()

fun FragmentActivity.lazyMultiStackNavigator(
    startIndex: Int,
    navId: Int,
    rootFunction: (Int) -> Fragment
): Lazy<MultiStackNavigator> =
    lazy {
        MultiStackNavigator(
            startIndex, createContainer(
                "com.renvolia.framework.fragments.MultiStackNavigator-" + navId
            ), supportFragmentManager, navId, rootFunction
        )
    }
