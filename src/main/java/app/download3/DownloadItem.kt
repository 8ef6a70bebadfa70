/*
 * Open base holding the context, download config and request, which subclasses override and pass
 * through.
 */
package app.download3

import android.content.Context
import app.download2.DownloadConfig
import download.DownloadRequest

abstract class DownloadItem(
        open val context: Context,
        open val config: DownloadConfig,
        open val downloadRequest: DownloadRequest
)
