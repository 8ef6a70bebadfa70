package app.lifecycle

import android.app.Activity
import androidx.fragment.app.Fragment
import app.adverts.contract.AdPresenter

/**
 * Read activity and fragment fresh on each use: either may be null or a different object between
 * calls, so holding on to one can keep a destroyed instance alive.
 */
interface LifecycleHost {


    /**
     * This can return null.
     * Note that there may be multiple calls to this method
     * and it can return a different object each time.
     */
    val activity: Activity?




    /**
     * This will be null for early lifecycle events - i.e. before the Fragment has been attached
     * Note that there may be multiple calls to this method
     * and it can return a different object each time.
     */
    val fragment: Fragment?

    val state: LifecycleState

    val isFinishing: Boolean


    val isAttached: Boolean



    /**
     * Register a {@link LifecycleCallbacks} to be notified about lifecycle events.
     *
     * @param listener The listener to register
     */
    fun addListener(listener: LifecycleCallbacks)

    /**
     * Unregister a previously registered {@link LifecycleCallbacks}.
     *
     * @param listener The listener to unregister
     */
    fun removeListener(listener: LifecycleCallbacks)


    /**
     * Fragment counterpart of addListener; undo with removeFragmentListener.
     */
    fun addFragmentListener(listener: LifecycleCallbacks)

    /**
     * Unregister a previously registered {@link LifecycleCallbacks}.
     *
     * @param listener The listener to unregister
     */
    fun removeFragmentListener(listener: LifecycleCallbacks)


    fun setConfig(presenterConfig: AdPresenter)

}
