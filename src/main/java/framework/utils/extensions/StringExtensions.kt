/*
 * String helpers for null-safe equality, hex digests, URL encoding and validation, HTML-to-text
 * conversion and cached color parsing. Digests hash the UTF-8 bytes and format them with toHex,
 * and parseColor keeps successful results in a process-wide map.
 */
package framework.utils.extensions

import android.graphics.Color
import android.util.Log
import android.webkit.URLUtil
import androidx.annotation.ColorInt
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import androidx.core.text.HtmlCompat

//colors
private val colorCache = hashMapOf<String, Int?>()

fun equalsNullSafe(s1: String?, s2: String?): Boolean {
    return if (s1 == null && s2 == null) true
    else if (s1 == null || s2 == null) false
    else s1 == s2
}

fun toHex(bts: ByteArray): String {
    var res = ""
    for (b in bts) {
        // Masking with 0xFF maps a negative byte into 0..255, so -1 gives "ff", and single digits
        // are padded, so 10 gives "0a".
        val s = Integer.toHexString(b.toInt() and 0xFF)
        if (s.length == 1) res += "0"
        res += s
    }
    return res
}

fun String.urlEncode(charset: Charset): String {
    // URLEncoder does form encoding, so a space becomes "+".
    return URLEncoder.encode(this, charset.name()) ?: this
}

fun String.urlEncodeUtf8(): String {
    return urlEncode(StandardCharsets.UTF_8)
}

private fun String.digest(algorithm: String): String {
    return toHex(
        MessageDigest
            .getInstance(algorithm)
            .digest(this.toByteArray(Charsets.UTF_8))
    )
}

fun isValidUrl(s: String): Boolean {
    return URLUtil.isValidUrl(s)
}

fun String.isUrl(): Boolean {
    return isValidUrl(this)
}

fun String.md5(): String {
    return digest("MD5")
}

fun String.isEqualTo(to: String?): Boolean {
    return equalsNullSafe(this, to)
}

fun String.sha1(): String {
    return digest("SHA-1")
}

@ColorInt
fun parseColor(color: String): Int {
    // Only successful parses are cached, so a string that fails returns black on every call and is
    // parsed again each time.
    colorCache[color] ?: run {
        try {
            colorCache[color] = Color.parseColor(color)
        } catch (ex: IllegalArgumentException) {
            Log.w("error parsing color $color", ex)
            return Color.BLACK
        } catch (ute: StringIndexOutOfBoundsException) {
            Log.w("error parsing color $color", ute)
            return Color.BLACK
        }
    }
    return colorCache[color] ?: Color.BLACK
}

fun String.base64Encode() :String {
    // Parses the string as HTML with flags 0 and returns its plain text, so "a &amp; b" gives "a &
    // b".
    return HtmlCompat.fromHtml(this, 0).toString()
}

fun String.toColor(): Int {
    return parseColor(this)
}
