/*
 * Tests parseForPlaylist against playlists served over local HTTP. resolve writes each named text
 * into a new temporary directory, serves it with FeedServer on port 0, reads the real port back,
 * and resolves one file as an audio/wav stream. The tests expect PLS entries kept in number order,
 * with case-insensitive keys and trimmed URLs, M3U EXTINF attributes kept per entry, and distinct
 * results for missing, empty and plain-URL sources.
 */
package app.playlist

import app.m3u.M3uPlaylist
import app.media2.MediaService
import feedserver.FeedServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import playlist.PlsPlaylist
import java.nio.file.Files

/** The stream playlists a station's URL may point at, resolved as the player resolves them. */
class PlaylistParsingTest {

    /**
     * parseForPlaylist gets the runBlocking scope as its last argument; use closes the server once
     * the result is back.
     */
    private fun resolve(files: Map<String, String>, name: String) = runBlocking {
        val root = Files.createTempDirectory("playlists")
        files.forEach { (file, text) -> Files.writeString(root.resolve(file), text) }
        FeedServer(root, 0).use { server ->
            val url = "http://127.0.0.1:${server.port()}/$name"
            parseForPlaylist(MediaService.MediaSource.MediaStream(url, "audio/wav"), false, null, null, this)
        }
    }

    @Test
    fun plsEntriesGrowInOrderAndTakeThePlaylistsMimeType() {
        // Expected: File1 and " file2" (lowercase key, URL trimmed) in number order, and File3
        // left out beyond NumberOfEntries=2. The missing Title2 gives null, and both Length1=-1
        // and the unreadable Length2=x give -1.
        val pls = "[playlist]\nNumberOfEntries=2\nFile1=http://a.test/1.wav\nTitle1=One\nLength1=-1\n" +
            "File3=http://skipped.test/3.wav\nfile2= http://b.test/2.wav \nLength2=x\n"
        val items = resolve(mapOf("s.pls" to pls), "s.pls")!!.getItems().map { it as PlsPlaylist.PlsTrackItem }
        assertEquals(listOf("http://a.test/1.wav", "http://b.test/2.wav"), items.map { it.mediaUrl })
        assertEquals(listOf("One", null), items.map { it.fileTitle })
        assertEquals(listOf(-1L, -1L), items.map { it.fileLength })
        // Neither entry names a type, so each takes the requested stream's audio/wav.
        assertEquals(listOf("audio/wav", "audio/wav"), items.map { it.mimeType })
    }

    @Test
    fun m3uEntriesCarryTheirExtinfAttributesOrThePlaylistsMimeType() {
        // The title is everything after the first comma, its own comma included. The second URL,
        // after a blank line and with no EXTINF, keeps only its URL and the playlist's type.
        val m3u = "#EXTM3U\n#EXTINF:-1 tvg-logo=\"l.png\" group-title=\"Rock\",Rock FM, live\nhttp://a.test/1.wav\n\nhttp://b.test/2.wav\n"
        val items = resolve(mapOf("s.m3u" to m3u), "s.m3u")!!.getItems().map { it as M3uPlaylist.M3UItem }
        assertEquals(listOf("http://a.test/1.wav", "http://b.test/2.wav"), items.map { it.mediaUrl })
        assertEquals(M3uPlaylist.M3UItem("Rock FM, live", -1, "http://a.test/1.wav", "audio/wav", "l.png", "Rock"), items[0])
        assertEquals(M3uPlaylist.M3UItem(streamUrl = "http://b.test/2.wav", type = "audio/wav"), items[1])
    }

    @Test
    fun aMissingOrEmptyPlaylistGivesNoStreamAndAPlainUrlItself() {
        // An unserved file gives null rather than an empty playlist.
        assertNull(resolve(emptyMap(), "gone.pls"))
        // A playlist holding only comments gives a result with no items.
        assertEquals(emptyList<Any>(), resolve(mapOf("empty.m3u" to "#EXTM3U\n# nothing\n"), "empty.m3u")!!.getItems())
        // A stream with a null mime type still comes back as a playlist whose one item is its own
        // URL.
        assertEquals(listOf("http://127.0.0.1:1/live.wav"), runBlocking {
            parseForPlaylist(MediaService.MediaSource.MediaStream("http://127.0.0.1:1/live.wav", null), false, null, null, this)!!.getItems().map { it.mediaUrl }
        })
    }
}
