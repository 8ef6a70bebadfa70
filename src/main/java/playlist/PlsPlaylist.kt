/*
 * Holds the tracks read from a PLS file as a SourceList. Each PlsTrackItem exposes its fileUrl as
 * the media URL and has mutable fields that the parser fills in as lines arrive. Equality and
 * hashing for both classes compare values field by field.
 */
package playlist

import app.model.player.MediaSourceWithDefaults
import app.model.player.SourceList

class PlsPlaylist(
		private val trackItems: List<PlsTrackItem>): SourceList {

	class PlsTrackItem(
			var fileUrl: String? = null,
			override var mimeType: String? = null,
			var fileTitle: String? = null,
			var fileLength: Long = -1,
			private val persistPlaybackPosition: Boolean = false)
			: MediaSourceWithDefaults {

		override val mediaUrl get() = fileUrl

		override fun shouldPersistPlaybackPosition() = persistPlaybackPosition

		override fun shouldProducePlaylist() = MediaSourceWithDefaults.Defaults.defaultShouldProducePlaylist(this)

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is PlsTrackItem) return false

			if (fileUrl != other.fileUrl) return false
			if (mimeType != other.mimeType) return false
			if (fileTitle != other.fileTitle) return false
			if (fileLength != other.fileLength) return false

			return persistPlaybackPosition == other.persistPlaybackPosition
		}

		/**
		 * Combines the same five fields that equals compares, so equal items hash alike. Because
		 * most fields are var, changing one of them changes the hash.
		 */
		override fun hashCode(): Int {
			var result = fileUrl?.hashCode() ?: 0
			result = 31 * result + (mimeType?.hashCode() ?: 0)
			result = 31 * result + (fileTitle?.hashCode() ?: 0)
			result = 31 * result + fileLength.hashCode()
			result = 31 * result + if (persistPlaybackPosition) 1 else 0
			return result
		}

		override fun toString(): String {
			return "PLSTrackItem(fileUrl=$fileUrl, mType=$mimeType, fileTitle=$fileTitle, fileLength=$fileLength, persistPlaybackPosition=$persistPlaybackPosition)"
		}
	}

	override fun getItems(): List<MediaSourceWithDefaults> = trackItems

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PlsPlaylist) return false

		// Compares the item lists element by element using PlsTrackItem.equals.
		if (trackItems != other.trackItems) return false

		return true
	}

	override fun hashCode(): Int {
		return trackItems.hashCode()
	}

	override fun toString(): String {
		return "PLSPlaylistItem(trackItems=$trackItems)"
	}
}
