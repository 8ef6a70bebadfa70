/*
 * Holds the settings that DownloadManager reads when it starts downloads. Storage defaults to
 * PRIVATE, execution to PARALLEL and caching to off, while player, callback and storage must be
 * passed in, even if as null.
 */
package app.download2

import app.image.request.ImageRequestProvider
import app.lifecycle.LifecycleHost
import download.DownloadCallback
import download.DownloadConfigBase
import download.DownloadConfigBase.ExecutionMode
import download.DownloadConfigBase.StorageType
import download.DownloadOptions

class DownloadConfig (
    val storageType: StorageType = StorageType.PRIVATE,
    val execution: ExecutionMode = ExecutionMode.PARALLEL,
    var player: LifecycleHost?,
    var callback: DownloadCallback?,
    var storage: ImageRequestProvider?,
    var cacheEnabled: Boolean = false,
    var options: DownloadOptions? = null
) : DownloadConfigBase() {
    companion object ConfigCompanion{
        /**
         * Has no player, callback or storage, so any code that reads player or callback through a
         * safe call skips that step until a real config is set.
         */
        val default = DownloadConfig(
            player = null,
            callback = null,
            storage = null
        )
    }
}
