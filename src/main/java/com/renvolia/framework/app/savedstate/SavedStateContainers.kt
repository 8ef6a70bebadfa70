package com.renvolia.framework.app.savedstate

import androidx.fragment.app.FragmentActivity
import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

/**
 * A bundle kept under [key] in this activity's saved state for as long as the activity lives.
 */
fun FragmentActivity.createContainer(key: String): LifecycleSavedStateContainer =
    LifecycleSavedStateContainer(key, this, this)
