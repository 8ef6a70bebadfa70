/*
 * An updater singleton for PlayerConfig whose fetchUpdate performs no fetch and calls the callback
 * straight away on the calling thread.
 */
package session

import android.content.Context
import app.adverts.contract.AdConfigStore
import app.updater.BaseUpdater

object SessionLauncher : BaseUpdater<PlayerConfig>() {

    init {
        PlayerConfig.getDefault()
    }

    override fun checkConfig(config: PlayerConfig) {

    }

    override fun fetchUpdate(context: Context,
                             oldVersion: String?,
                             store: AdConfigStore?,
                             callback: () -> Unit) {
        callback()
    }
}
