package app.download.model

import android.graphics.Bitmap

/**
 * What one download's progress notification shows; [bitmap] is filled once its image loads.
 */
class DownloadDetail(
    val id: Int,
    val timestamp: Long,
    val imageUrl: String?,
    var bitmap: Bitmap?,
    val title: String?,
    val text: String?,
    val subText: String?,
    val progress: Int
)
