/*
 * Immutable DownloadState value built entirely from constructor arguments; the plain
 * downloadedFileUrl parameter is exposed as the downloadFileUrl property.
 */
package app.download3

import download.DownloadState
import java.io.Serializable
import java.util.HashMap

class DownloadMetadata(
	override val id: String,
	override val title: String?,
	override val description: String?,
	override val thumbnailUri: String?,
	override val extras: HashMap<String, Serializable>?,
	override val uriForContent: String?,
	downloadedFileUrl : String,
): DownloadState {

	override val downloadFileUrl: String = downloadedFileUrl

	/**
	 * Lists only the descriptive fields, leaving out id and downloadFileUrl.
	 */
	override fun toString(): String {
		return "DownloadMetadata(" +
				"title=$title," +
				" description=$description," +
				" thumbnailUri=$thumbnailUri," +
				" extras=$extras," +
				" uriForContent=$uriForContent)"
	}
}
