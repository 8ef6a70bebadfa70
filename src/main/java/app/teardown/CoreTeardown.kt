/*
 * Exits the app through the AdPresenter hooks. dismiss always tears down. canShow tears down only
 * when nothing is streaming. Both paths go through clearCoreResources, which subclasses extend.
 */
package app.teardown

import android.app.Activity
import app.adverts.contract.AdPresenter
import app.bootstrap.AppBootstrap
import app.consent.ConsentManager
import app.core.AppCore
import location2.LocationManager2
import app.media2.Player
import app.model.player.PlaybackEvent
import app.util.log.logDebug
import com.renvolia.framework.lifecycle.AppLifecycleManager

open class CoreTeardown : AdPresenter {
    /**
     * Unlike canShow, this clears resources whatever the playback state.
     */
    override fun dismiss() {
        logDebug(this, "Exit from task removed.")
        clearCoreResources()
    }

    /**
     * While buffering or playing, the activity finishes without teardown, so playback continues;
     * otherwise resources are cleared first. Returns true in both cases.
     */
    override fun canShow(activity: Activity): Boolean {
        if (Player.getPlaybackState() == PlaybackEvent.PlaybackState.BUFFERING ||
            Player.getPlaybackState() == PlaybackEvent.PlaybackState.PLAYING
        ) {
            logDebug(this, "Close and keep streaming...")
            activity.finish()
        } else {
            logDebug(this, "Exit from back press.")
            clearCoreResources()
            activity.finish()
        }
        return true
    }

    protected open fun clearCoreResources() {
        logDebug(this, "Clear down player and core resources")
        Player.release()
        AppCore.shutdown()
        LocationManager2.reset()
        ConsentManager.reset()
        AppLifecycleManager.clearAll()
        // When components is null, the cast flag is left untouched.
        AppBootstrap.components?.isCastReady = false
    }
}
