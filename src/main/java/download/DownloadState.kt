package download

import java.io.Serializable

/**
 * What is stored about a finished download.
 */
interface DownloadState {
    val id: String
    val title: String?
    val description: String?
    val thumbnailUri: String?
    val extras: HashMap<String, Serializable>?
    val uriForContent: String?
    val downloadFileUrl: String
}
