/*
 * View model for a page that lists other apps and opens the one the user taps. loadApps takes the
 * first OTHER_APPS feature, asks the navigator to show that page, stores the feature's app list
 * and tells the owner to redraw. The launcher object, handed to the view through getLauncher,
 * tries to start the app's installed package and falls back to its store URL. The same object also
 * keeps the Disposer passed to onEvent, which onStop disposes and clears.
 */
package com.renvolia.templateapp.viewmodel.fragment.otherapps

import android.content.Intent
import android.net.Uri
import app.base.SingleListenerViewModel
import app.binding.OtherAppsCallbacks
import app.feature2.PageNavigator
import app.util.log.logInfoWithThrowable
import app.util.log.logWarnWithThrowable
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class OtherAppsFragmentVM : SingleListenerViewModel<OtherAppsFragmentVM.OtherAppsView>() {

	interface OtherAppsView : Owner<OtherAppsFragmentVM>

	// style
	lateinit var style: Styles.Style

	/**
	 * Null until loadApps runs, and then it is whatever list the feature carries.
	 */
	var apps: ArrayList<Startup.Station.App>? = null
		private set

	private val launcher = object : OtherAppsCallbacks {
		override fun onAppClick(app: Startup.Station.App) {
			// Nothing happens when there is no current activity.
			AppLifecycleManager.activity?.let { activity ->
				try {
					activity.startActivity(activity.packageManager.getLaunchIntentForPackage(app.androidPackageId.orEmpty()))
				} catch (e: Exception) {
					// Any exception from the launch attempt lands here, is logged at info level,
					// and the store URL is tried instead.
					activity.logInfoWithThrowable(e, "Could not find app (${app.androidPackageId}) on device")
					try {
						activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.googlePlayUrl)))
					} catch (e: Exception) {
						// Only a warning is logged if the store URL also fails, so the click ends
						// quietly.
						activity.logWarnWithThrowable(e, "Could not open play store for app ${app.androidPackageId}")
					}
				}
			}
		}

		override fun onEvent(disposer: Disposer) {
			// Only the latest Disposer is kept; onStop disposes it.
			this@OtherAppsFragmentVM.disposable = disposer
		}
	}

	fun getLauncher() = launcher

	fun loadApps(pageNavigator: PageNavigator?) {
		// first() throws if no OTHER_APPS feature is current, so one must exist before this runs.
		val feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.OTHER_APPS).first()
		pageNavigator?.showPageFor(PageNavigator.Page.OTHER_APPS, feature)
		apps = feature.apps
		owner?.updateView(this)
	}

	private var disposable: Disposer? = null
	/**
	 * Disposing and then nulling means a second stop does nothing more.
	 */
	override fun onStop() {
		super.onStop()
		disposable?.dispose()
		disposable = null
	}
}
