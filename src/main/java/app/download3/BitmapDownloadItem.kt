/*
 * DownloadItem that also carries an optional BitmapDrawable, null unless given, and passes
 * context, config and request straight to the base.
 */
package app.download3

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import app.download2.DownloadConfig
import download.DownloadRequest

class BitmapDownloadItem(
        override val context: Context,
        override val config: DownloadConfig,
        override val downloadRequest: DownloadRequest,
        val bitmap: BitmapDrawable? = null
) : DownloadItem(context, config, downloadRequest)
