/*
 * An ODItem for a downloaded file that reports its stored download URL.
 */
package app.download

import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup

/**
 * The item starts with an empty Feed and the given feature.
 */
class DownloadItem(private val downloadFileUrl: String, downloadsFeature: Startup.Station.Feature) :
    ODItem(Startup.Station.Feed(), downloadsFeature) {
    override fun getDownloadFileUrl(): String {
        return downloadFileUrl
    }
}
