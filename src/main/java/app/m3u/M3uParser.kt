/*
 * Turns an M3U playlist, read from the connection opened for a resource id, into an M3uPlaylist of
 * items. load reads the input line by line. Each #EXTINF line has its attributes parsed by a small
 * state machine and becomes a pending item through createItem. The next non-comment line gives
 * that item its stream URL and adds it to the playlist. The pending item and the default type are
 * kept in instance fields, so overlapping loads on one parser would share them.
 */
package app.m3u

import kotlinx.coroutines.CoroutineScope
import app.m3u.M3uPlaylist.M3UItem
import app.model.player.SourceList
import app.playlist2.StreamResolver
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

class M3uParser : StreamResolver() {
    /**
     * Fallback type, set by load and used by createItem when no type attribute is present.
     */
    private var defaultType: String? = null
    /**
     * Item built from the latest #EXTINF line, waiting for its URL line; null when nothing is
     * pending.
     */
    private var pendingItem: M3UItem? = null

    /**
     * Adds the pending item, if any, and clears it so it is never added twice. It is called before
     * each new #EXTINF, after each URL and at the end of input.
     */
    private fun flushPendingItem(playlist: M3uPlaylist) {
        pendingItem?.let {
            playlist.getItemList().add(it)
            pendingItem = null
        }
    }

    /**
     * Any text that is not a whole Long, such as "abc" or "", gives -1, the same value used when
     * no duration is present.
     */
    private fun parseDuration(value: String): Long = value.toLongOrNull() ?: -1L

    /**
     * Tries the key, then the tvg- prefixed form, then the -tvg suffixed form, and the first match
     * wins: for "logo" that is "logo", then "tvg-logo", then "logo-tvg".
     */
    private fun findAttribute(attributes: Map<String, String>, key: String): String? {
        return attributes[key]
            ?: attributes["tvg-$key"]
            ?: attributes["$key-tvg"]
    }

    /**
     * States of the attribute scanner: between pairs, inside a key, after '=', and inside a value.
     */
    private enum class ParseState {
        READY,
        READING_KEY,
        KEY_READY,
        READING_VALUE
    }

    /**
     * Splits the text after #EXTINF: into a map holding an optional "duration", the key=value
     * pairs, and "channel_name". Example: -1 tvg-logo="a b" group-title="News",BBC gives duration
     * "-1", tvg-logo "a b", group-title "News" and channel_name "BBC".
     */
    private fun parseAttributes(rawInput: String?): Map<String, String> {
        val attributes = HashMap<String, String>()
        if (rawInput.isNullOrEmpty()) return attributes

        var raw = rawInput!!
        var state = ParseState.READY
        var key: String? = ""
        var buf = StringBuffer()
        val firstChar = raw[0]
        // A leading number is the entry's duration
        if (firstChar == '-' || firstChar.isDigit()) {
            // Collects an optional sign and the digits after it, e.g. "-1" from "-1 tvg-id=x".
            buf.append(firstChar)
            for (i in 1 until raw.length) {
                val c = raw[i]
                if (!c.isDigit()) break
                buf.append(c)
            }
            putAttribute(attributes, "duration", buf.toString())
            // Drops the duration text and trims the rest before the attribute scan begins.
            val remainder = Regex(buf.toString()).replace(raw, "")
            raw = trimText(remainder) ?: ""
            clearBuffer(buf)
        }

        var hasQuote = false
        var i = 0
        while (i < raw.length) {
            val c = raw[i]

            when (state) {
                ParseState.READY -> {
                    if (!Character.isWhitespace(c)) {
                        // A comma between pairs ends the attributes; the whole rest of the line,
                        // commas included, is the title.
                        if (c == ',') {
                            val title = raw.substring(i + 1)
                            putAttribute(attributes, "channel_name", title)
                            i = raw.length
                            continue
                        }
                        buf.append(c)
                        state = ParseState.READING_KEY
                        i++
                        continue
                    }
                    i++
                    continue
                }
                ParseState.READING_KEY -> {
                    // key is "" at this point, so this sets it to the trimmed key text and drops
                    // any spaces before '='.
                    if (c == '=') {
                        if (key != null) {
                            key = trimText(key + buf)
                        }
                        clearBuffer(buf)
                        state = ParseState.KEY_READY
                        i++
                        continue
                    }
                    buf.append(c)
                    i++
                    continue
                }
                ParseState.KEY_READY -> {
                    if (!Character.isWhitespace(c)) {
                        // The opening quote is not kept; hasQuote makes the next step read up to
                        // the closing quote.
                        if (c == '"') {
                            hasQuote = true
                        } else {
                            buf.append(c)
                        }
                        state = ParseState.READING_VALUE
                        i++
                        continue
                    }
                    i++
                    continue
                }
                ParseState.READING_VALUE -> {
                    if (hasQuote) {
                        // Quoted value runs up to the next quote
                        buf.append(c)
                        // With no closing quote, the value runs to the end of the line.
                        val j = raw.indexOf("\"", i + 1)
                        val end = if (j == -1) raw.length else j
                        val sub = raw.substring(i + 1, end)
                        buf.append(sub)
                        key?.let { putAttribute(attributes, it, buf.toString()) }
                        clearBuffer(buf)
                        state = ParseState.READY
                        hasQuote = false
                        key = ""
                        // Moves past the closing quote, or past the end when none was found, which
                        // ends the loop.
                        i = end + 1
                        continue
                    } else if (Character.isWhitespace(c)) {
                        if (buf.isNotEmpty()) {
                            key?.let { putAttribute(attributes, it, buf.toString()) }
                            clearBuffer(buf)
                        }
                        state = ParseState.READY
                        key = ""
                        i++
                        continue
                    }
                    buf.append(c)
                    i++
                    continue
                }
            }
        }

        // Stores an unquoted value that ran to the end of the line, since the loop only stores
        // such values on whitespace.
        if (key != "" && buf.isNotEmpty()) {
            key?.let { putAttribute(attributes, it, buf.toString()) }
            clearBuffer(buf)
        }

        return attributes
    }

    private fun putAttribute(map: MutableMap<String, String>, key: String, value: String) {
        map[key] = value
    }

    private fun clearBuffer(buf: StringBuffer) {
        buf.delete(0, buf.length)
    }

    private fun trimText(text: String?): String? {
        if (text == null) return null
        // Trims every character up to and including space, so control characters are removed too.
        return text.trim { it <= ' ' }
    }

    private fun setItemUrl(url: String) {
        // Placeholder address is ignored
        if ("http://0.0.0.0:1234" == url) return
        // Sets the URL only on a pending item; load always creates one before calling this.
        pendingItem?.streamUrl = trimText(url)
    }

    /**
     * Returns the parsed playlist. It returns null when no connection is opened or when reading
     * throws an IOException.
     */
    override suspend fun load(
        fresh: Boolean,
        resourceId: String,
        defaultType: String?,
        persistPlaybackPosition: Boolean,
        coroutineScope: CoroutineScope
    ): SourceList? {
        var reader: BufferedReader? = null
        return try {
            // Stored before any line is read so createItem can fall back to it.
            this.defaultType = defaultType

            openConnectionFollowingRedirects(resourceId)?.let { conn ->
                val playlist = M3uPlaylist()
                val br = BufferedReader(InputStreamReader(conn.getInputStream())).also { reader = it }
                var line: String? = null
                // Updates line as a side effect so the loop condition and the body see the same
                // text.
                fun readLine(): String? {
                    line = br.readLine()
                    return line
                }

                while (readLine() != null) {
                    line?.let {
                        when {
                            it.startsWith("#EXTM3U") -> {
                                // skip
                            }
                            it.startsWith("#EXTINF:") -> {
                                // An earlier #EXTINF that had no URL line is still added here,
                                // with no URL.
                                flushPendingItem(playlist)
                                val attrs = parseAttributes(trimText(Regex("#EXTINF:").replace(it, "")))
                                pendingItem = createItem(attrs).also { item ->
                                    item.persistPlaybackPosition = persistPlaybackPosition
                                }
                            }
                            it.startsWith("#") || it == "" -> {
                                // skip
                            }
                            else -> {
                                // A URL with no #EXTINF before it becomes an item carrying only
                                // the default type.
                                if (pendingItem == null) {
                                    pendingItem = M3UItem(type = defaultType)
                                }
                                setItemUrl(it)
                                flushPendingItem(playlist)
                            }
                        }
                    }
                }
                // Adds a final #EXTINF item that had no URL line after it.
                flushPendingItem(playlist)
                br.close()
                playlist
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            // Also closes the reader when a read fails.
            runCatching { reader?.close() }
        }
    }

    /**
     * Builds an item from the parsed attributes, accepting the tvg- variants of each key. Duration
     * is -1 when it is absent or not numeric.
     */
    private fun createItem(attributes: Map<String, String>): M3UItem {
        val name = findAttribute(attributes, "channel_name")
        val durationStr = findAttribute(attributes, "duration") ?: "-1"
        val duration = parseDuration(durationStr)
        val logo = findAttribute(attributes, "logo")
        val group = findAttribute(attributes, "group-title")
        val type = findAttribute(attributes, "type") ?: defaultType
        val extras = findAttribute(attributes, "dlna_extras")
        val plugin = findAttribute(attributes, "plugin")
        return M3UItem(
            channelName = name,
            duration = duration,
            logoUrl = logo,
            groupTitle = group,
            type = type,
            dlnaExtras = extras,
            plugin = plugin
        )
    }
}
