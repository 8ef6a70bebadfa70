package app.lifecycle

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Every callback has an empty default body, so an implementation overrides only the events it
 * cares about.
 */
interface LifecycleCallbacks {

    /**
     * Called before the Fragment is attached to the Activity
     *
     * @param fragment The Fragment whose state is being changed
     */
    fun onFragmentPreAttached(fragment: Fragment) {

    }

    /**
     *
     * There are several scenarios where this method doesn't get called
     * so you should normally use onFragmentPreAttached(...)
     *
     *
     * This is called from ActivityLifecycleCallbacks.onActivityPreCreated(...)
     * which is only called on android API 29 onwards.
     *
     * @param activity The Activity that has been attached
     */
    fun onActivityPreCreated(activity: Activity) {

    }


    /**
     * This is called from ActivityLifecycleCallbacks.onActivityCreated(...)
     *
     * See {@link #onFragmentPreAttached(Fragment)} for a little more info
     *
     * @param activity The Activity that has been attached
     */
    fun onActivityCreated(activity: Activity) {

    }


    fun onFragmentAttached(fragment: Fragment) {

    }

    fun onFragmentCreated(fragment: Fragment) {

    }


    /**
     * Allows running any initialisation steps that should also be tidied
     * up if your manager is detached or removed.
     * i.e. set things up in this method, then tidy them up in {@link #onTeardown()}
     */
    fun onInit() {

    }

    /**
     * Allows tidying up any resources when this manager is detached or removed
     * e.g. prevent leaks or unregister listeners
     */
    fun onTeardown() {

    }

    /**
     * Called once the Fragment's view hierarchy has been created.
     *
     * @param fragment The Fragment whose state is being changed
     */
    fun onFragmentViewCreated(fragment: Fragment) {

    }


    /**
     * data is null when the finished Activity returned no Intent.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {

    }


    /**
     * Called when a Fragment has been pushed to the foreground
     *
     * @param fragment The Fragment that is now on top
     */
    fun onFragmentStarted(fragment: Fragment) {

    }

    /**
     * Called when a Fragment is being made visible
     *
     * @param fragment The Fragment whose visibility is being changed
     */
    fun onFragmentResumed(fragment: Fragment) {

    }

    /**
     * Called when a Fragment is now invisible
     *
     * @param fragment The Fragment whose visibility is being changed
     */
    fun onFragmentPaused(fragment: Fragment) {

    }

    /**
     * Called when a Fragment is now in the background
     *
     * @param fragment The Fragment that is now invisible
     */
    fun onFragmentStopped(fragment: Fragment) {

    }




    /**
     * Activity-level counterparts of the Fragment events; like the rest, they do nothing by
     * default.
     */
    fun onActivityDestroyed(activity: Activity) {
    }

    fun onActivityPaused(activity: Activity) {
    }

    fun onActivityResumed(activity: Activity) {
    }

    fun onActivityStarted(activity: Activity) {
    }

    fun onActivityStopped(activity: Activity) {
    }



    /**
     * A Fragment's view can be destroyed while the Fragment itself survives, so drop view
     * references here rather than waiting for onFragmentDestroyed.
     */
    fun onFragmentViewDestroyed(fragment: Fragment) {
    }

    fun onFragmentDestroyed(fragment: Fragment) {
    }

    fun onFragmentDetached(fragment: Fragment) {
    }



    /**
     * grantResults matches permissions by index; both arrays are empty if the request was
     * interrupted.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

    }

    fun onFragmentSaveInstanceState(fragment: Fragment) {
    }

    /**
     * @param fragment The Fragment whose state is being changed
     */
    fun onFragmentActivityCreated(fragment: Fragment) {
    }


    fun onFragmentPostCreated(fragment: Fragment) {
    }
}
