/*
 * Reads a PLS playlist from a URL and turns it into a PlsPlaylist. load opens the connection,
 * reads it line by line and handles each line with the first key pattern it matches. File, Title
 * and Length lines carry a 1-based track number, which findOrAddTrack turns into a list index,
 * creating the track the first time that number is seen. NumberOfEntries is used only to log a
 * warning when its count differs from the number of tracks found.
 */
package playlist

import app.model.player.SourceList
import app.playlist2.StreamResolver
import app.util.log.logErrorWithThrowable
import app.util.log.logWarn
import kotlinx.coroutines.CoroutineScope
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Pattern

class PlsParser: StreamResolver() {

	companion object {
		private val trackLengthPattern = Pattern.compile("\\s*Length(\\d+)=(.*)", Pattern.CASE_INSENSITIVE)
		private val filePattern = Pattern.compile("\\s*File(\\d+)=(.*)", Pattern.CASE_INSENSITIVE)
		private val titlePattern = Pattern.compile("\\s*Title(\\d+)=(.*)", Pattern.CASE_INSENSITIVE)
		private val numberOfEntriesPattern = Pattern.compile("\\s*NumberOfEntries=(.*)", Pattern.CASE_INSENSITIVE)
	}

	/**
	 * This is only called after matchesPattern has confirmed a full match. matches() must run on
	 * the new matcher before group() can be read.
	 */
	private fun getGroup(pat: Pattern, line: String?, group: Int): String {
		var str = ""
		if (line != null) {

			val matcher = pat.matcher(line)
			matcher.matches()
			str = matcher.group(group)
					?: ""
		}
		return str
	}

	private fun findOrAddTrack(
			list: MutableList<PlsPlaylist.PlsTrackItem>,
			pattern: Pattern,
			input: String?,
			persistPlaybackPosition: Boolean): Int {

		var number = -1
		if (input != null) {
			val matcher = pattern.matcher(input)
			matcher.matches()
			val trackNumber = matcher.group(1)?.toIntOrNull()
			// A number is accepted only if it names an existing track or the next one. With two
			// tracks, File3 adds index 2, while File5 or File0 gives -1 and the line is skipped.
			if (trackNumber != null && trackNumber > 0 && trackNumber - 1 <= list.size) {
				number = trackNumber - 1
				if (number == list.size) {
					list.add(number, PlsPlaylist.PlsTrackItem(null, null, null, -1, persistPlaybackPosition))
				}
			}
		}
		return number
	}

	private fun matchesPattern(pattern: Pattern, input: String?): Boolean {
		return input?.let {
			pattern.matcher(it).matches()
		} ?: false
	}

	private fun readLineInto(reader: BufferedReader): String? {
		return reader.readLine()
	}

	override suspend fun load(
			fileUrlPointsToPlaylist: Boolean,
			mediaUrl: String,
			mediaUrlMimeType: String?,
			persistPlaybackPosition: Boolean,
			scope: CoroutineScope): SourceList? {

		var list: MutableList<PlsPlaylist.PlsTrackItem>
		var totalTracks = -1
		var reader: BufferedReader? = null
		val urlConnectionForInputStream = openConnectionFollowingRedirects(mediaUrl)
				?: return null

		try {
			reader = BufferedReader(InputStreamReader(urlConnectionForInputStream.inputStream))
			list = ArrayList()

			while (true) {
				val line = readLineInto(reader) ?: break
				if (matchesPattern(filePattern, line)) {
					val trackNumber = findOrAddTrack(list, filePattern, line, persistPlaybackPosition)
					if (trackNumber >= 0) {
						list[trackNumber].mimeType = mediaUrlMimeType
						// Trimming with it <= ' ' strips spaces and control characters, such as a
						// stray carriage return.
						list[trackNumber].fileUrl = getGroup(filePattern, line, 2).trim { it <= ' ' }
					}
				} else if (matchesPattern(titlePattern, line)) {
					val trackNumber = findOrAddTrack(list, titlePattern, line, persistPlaybackPosition)
					if (trackNumber >= 0) {
						list[trackNumber].fileTitle = getGroup(titlePattern, line, 2).trim { it <= ' ' }
					}
				} else if (matchesPattern(trackLengthPattern, line)) {
					val trackNumber = findOrAddTrack(list, trackLengthPattern, line, persistPlaybackPosition)
					if (trackNumber >= 0) {
						// A Length value that is not a whole number leaves fileLength at its
						// default of -1.
						getGroup(trackLengthPattern, line, 2).trim { it <= ' ' }.toLongOrNull()?.let {
							list[trackNumber].fileLength = it
						}
					}
				} else if (matchesPattern(numberOfEntriesPattern, line)) {
					// An unparsable count keeps the previous value, so totalTracks stays -1 if no
					// valid line is seen.
					totalTracks = getGroup(numberOfEntriesPattern, line, 1).trim { it <= ' ' }.toIntOrNull() ?: totalTracks
				}
			}

			if (list.size != totalTracks) {
				logWarn(this, "Tracks size mismatch")
			}

			return PlsPlaylist(list)
		} catch (e: IOException) {
			logErrorWithThrowable(this, e, "Error parsing playlist file: ")
			return null
		} finally {
			try {
				reader?.close()
			} catch (e: IOException) {
				logWarn(this, "Error closing playlist reader")
			}
		}
	}
}
