/*
 * DownloadItem that adds a String id alongside the context, config and request it passes to the
 * base.
 */
package app.download3

import android.content.Context
import app.download2.DownloadConfig
import download.DownloadRequest

class IdDownloadItem(
        override val context: Context,
        override val config: DownloadConfig,
        override val downloadRequest: DownloadRequest,
        val id: String
) : DownloadItem(context, config, downloadRequest)
