/*
 * Singleton that receives activity lifecycle callbacks and annotated lifecycle events, records the
 * latest state and the current activity, and passes each event on to registered
 * LifecycleCallbacks. Each FragmentActivity gets its own FragmentLifecycleDispatcher on creation,
 * seeded with the fragment listeners, and loses it on destruction. Create/destroy, start/stop,
 * foreground/background and back presses all drive one TransactionTracker. When an activity is
 * destroyed, the tracker's state decides whether the configured AdPresenter gets canShow, dismiss
 * or nothing.
 */
package com.renvolia.framework.lifecycle

import activity.TrackedActivity
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.adverts.contract.AdPresenter
import app.lifecycle.LifecycleCallbacks
import app.lifecycle.LifecycleHost
import app.lifecycle.LifecycleState
import app.ui.FragmentLifecycleDispatcher
import app.ui.TransactionTracker
import app.util.log.getObjectTag
import app.util.log.logInfo
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

object AppLifecycleManager
    : LifecycleHost
    , Application.ActivityLifecycleCallbacks
    , LifecycleObserver {

    /**
     * The current activity in the lifecycle, cached behind a WeakReference.
     */
    override val activity: Activity?
        get() = currentActivityRef?.get()

    /**
    Returns the top level [Fragment] for the current [activity].
     */
    override val fragment: Fragment?
        get() = activity?.let { stackNavigators[it] }?.getCurrentFragment()

    /**
     * Overall progress throughout the different phases of the application lifecycle.
     */
    override val state: LifecycleState
        get() = lifecycleEvent

    // isAttached reads the tracker's muted flag, which onMoveToForeground sets to true and
    // onMoveToBackground to false; isFinishing asks the tracker isUnmuted.
    override val isAttached get() = activityTracker.isMuted()

    override val isFinishing get() = activityTracker.isUnmuted()

    // callbacks receive activity and app events. fragmentCallbacks are kept here so that each
    // activity created later starts its dispatcher with them.
    private val callbacks = mutableListOf<LifecycleCallbacks>()
    private val fragmentCallbacks = mutableListOf<LifecycleCallbacks>()
    // A weak reference, so this singleton does not keep a destroyed activity reachable; once it is
    // collected, activity and fragment return null.
    private var currentActivityRef: WeakReference<Activity>? = null
    private var appCloseBehaviour: AdPresenter? = null
    private val activityTracker = TransactionTracker()
    private var lifecycleEvent: LifecycleState = LifecycleState.UNKNOWN
    // Entries are added in onActivityCreated for FragmentActivity instances only and removed in
    // onActivityDestroyed or clearAll.
    private val stackNavigators: MutableMap<Activity, FragmentLifecycleDispatcher> =
        HashMap()

    override fun addListener(callback: LifecycleCallbacks) {
        // Duplicates are ignored, so a callback registered twice is still called once per event.
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    override fun removeListener(callback: LifecycleCallbacks) {
        callbacks.remove(callback)
    }

    /**
     * Registers a [LifecycleCallbacks] instance as a recipient of fragment lifecycle events,
     * for the current activity and for activities created afterwards.
     *
     * @param callback The lifecycle events listener
     */
    override fun addFragmentListener(callback: LifecycleCallbacks) {
        if (fragmentCallbacks.contains(callback)) return
        fragmentCallbacks.add(callback)
        // The current activity's dispatcher holds only a copy of the list taken at creation, so a
        // new listener must be added to it directly to reach it.
        activity?.let { stackNavigators[it] }?.addCallback(callback)
    }

    override fun removeFragmentListener(callback: LifecycleCallbacks) {
        fragmentCallbacks.remove(callback)
        // Only the current activity's dispatcher is updated here.
        activity?.let { stackNavigators[it] }?.removeCallback(callback)
    }

    override fun setConfig(appCloseBehaviour: AdPresenter) {
        this.appCloseBehaviour = appCloseBehaviour
    }

    // Leaves currentActivityRef, lifecycleEvent and the tracker as they are.
    fun clearAll() {
        appCloseBehaviour = null
        callbacks.clear()
        fragmentCallbacks.clear()
        stackNavigators.clear()
    }

    // ActivityLifecycleCallbacks
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        logInfo(this, "onActivityCreated : ${activity.getObjectTag()}")
        // lifecycleEvent is simply the last event seen from any activity. For example, when A
        // opens B, B's resume comes before A's stop, so state ends at ON_STOP.
        lifecycleEvent = LifecycleState.ON_CREATE

        if (activity is FragmentActivity) {
            // Each dispatcher gets its own copy, so later changes to fragmentCallbacks do not
            // reach it except through addFragmentListener and removeFragmentListener.
            val stackNavigator = FragmentLifecycleDispatcher(fragmentCallbacks.toMutableList())
            stackNavigators[activity] = stackNavigator

            activity.supportFragmentManager.also {
                // true makes the registration recursive, so fragments in nested child fragment
                // managers are reported as well.
                it.registerFragmentLifecycleCallbacks(
                    stackNavigator,
                    true
                )
            }
        }

        // Paired with endTransaction in onActivityDestroyed.
        activityTracker.beginTransaction()

        // Also set here, not only on resume, so the new activity is already current while
        // callbacks handle onActivityCreated.
        currentActivityRef = WeakReference(activity)

        val trackedActivityRef = if (activity is TrackedActivity) {
            WeakReference<TrackedActivity>(
                activity
            )
        } else null

        callbacks.forEach {
            it.onActivityCreated(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        logInfo(this, "onActivityDestroyed : ${activity.getObjectTag()}")
        lifecycleEvent = LifecycleState.ON_DESTROY

        // The transaction is ended before the checks below read the tracker's state.
        activityTracker.endTransaction()

        callbacks.forEach {
            it.onActivityDestroyed(activity)
        }
        // If the tracker is ready to commit, the presenter is asked canShow with the activity
        // being destroyed; if it is idle, the presenter is dismissed; otherwise nothing happens.
        if (activityTracker.isReadyToCommit()) {
            appCloseBehaviour?.canShow(activity)
        } else if (activityTracker.isIdle()) {
            appCloseBehaviour?.dismiss()
        }

        // The dispatcher's callbacks are emptied before it is dropped from the map.
        stackNavigators[activity]?.also { it.clearCallbacks() }
        stackNavigators.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        logInfo(this, "onActivityPaused : ${activity.getObjectTag()}")
        lifecycleEvent = LifecycleState.ON_PAUSE

        callbacks.forEach {
            it.onActivityPaused(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        logInfo(this, "onActivityResumed : ${activity.getObjectTag()}")
        lifecycleEvent = LifecycleState.ON_RESUME

        // Whichever activity resumes becomes current, so returning to an earlier activity makes
        // activity and fragment point at it again.
        currentActivityRef = WeakReference(activity)

        val trackedActivityRef = if (activity is TrackedActivity) {
            WeakReference<TrackedActivity>(
                activity
            )
        } else null

        callbacks.forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
        logInfo(this, "onActivitySaveInstanceState : ${activity.getObjectTag()}")
    }

    // Forwards only; state is unchanged. The platform calls this before onActivityCreated.
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        callbacks.forEach {
            it.onActivityPreCreated(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        logInfo(this, "onActivityStarted : ${activity.getObjectTag()}")
        lifecycleEvent = LifecycleState.ON_START

        // Paired with unlock in onActivityStopped.
        activityTracker.lock()

        callbacks.forEach {
            it.onActivityStarted(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        logInfo(this, "onActivityStopped : ${activity.getObjectTag()}")
        lifecycleEvent = LifecycleState.ON_STOP

        activityTracker.unlock()

        callbacks.forEach {
            it.onActivityStopped(activity)
        }
    }

    // LifecycleObserver
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        // Clears the muted flag before callbacks run onTeardown.
        logInfo(this, "onMoveToBackground()")

        activityTracker.setMuted(false)

        callbacks.forEach {
            it.onTeardown()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        logInfo(this, "onMoveToForeground()")

        // Sets the muted flag before callbacks run onInit.
        activityTracker.setMuted(true)

        callbacks.forEach {
            it.onInit()
        }
    }

    fun dispatchBackPressed() {
        logInfo(this, "onBackPressed")
        // A back press only marks the tracker as changed; no callback is notified.
        activityTracker.markChanged()
    }

    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // These dispatch functions are not lifecycle callbacks, so they run only when something
        // calls them with the result.
        logInfo(this, "onActivityResult :- activity: ${activity.getObjectTag()} " + "requestCode: $requestCode resultCode: $resultCode data: $data")

        callbacks.forEach {
            it.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    fun dispatchRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        logInfo(this, "onRequestPermissionsResult:- activity: ${activity.getObjectTag()} " + "requestCode: $requestCode " + "permissions: ${permissions.joinToString(",")} " + "grantResults: ${grantResults.joinToString(",")}")

        // A copy, as a callback may register another (a granted location request starts its provider).
        callbacks.toList().forEach {
            // The spread builds a new array for each callback, so changes one callback makes to
            // permissions do not reach the next; grantResults is shared.
            it.onRequestPermissionsResult(activity, requestCode, arrayOf(*permissions), grantResults)
        }
    }
}
