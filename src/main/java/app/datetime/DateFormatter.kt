package app.datetime

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.LinkedHashMap

/**
 * Formatter class using a set of SimpleDateFormat patterns
 * to test date strings and parse into a Date object.
 *
 */
class DateFormatter(locale: Locale? = null) {

    /**
     * Patterns are tried in array order. Parsing may ignore trailing text, so a pattern comes
     * before any shorter one that it starts with.
     */
    private val parsers = LinkedHashMap<String, SimpleDateFormat>()
    private val formatters = HashMap<String, SimpleDateFormat>()

    init {
        val l = locale ?: Locale.getDefault()
        // Day and month names are parsed in this locale.
        patterns.forEach { p -> parsers[p] = SimpleDateFormat(p, l) }

        // Only these three patterns are reused. Any other format string gets a new formatter on
        // each call.
        formatters[dayPattern] = SimpleDateFormat(dayPattern, l)
        formatters[timePattern] = SimpleDateFormat(timePattern, l)
        formatters[shortTimePattern] = SimpleDateFormat(shortTimePattern, l)
    }

    /**
     * Parse a date string using the available patterns
     * @param text The text to check
     * @return The Date or null if no match
     */
    @Synchronized
    fun parse(text: String?): Date? {
        if (text == null) return null

        var s: String = text;
        // Only a trailing Z is rewritten, because the Z pattern needs an offset. For example
        // ...T10:00:00Z becomes ...T10:00:00+0000.
        if (s.contains("Z")) {
            s = s.replace("Z$".toRegex(), "+0000")
        }

        parsers.forEach { (_, format) ->
            try {
                // This returns from parse itself, so the first pattern that succeeds ends the
                // search.
                return format.parse(s)
            } catch (ex: ParseException) {
            }
        }

        return null
    }

    /**
     * Format a date
     * @param date The date to format
     * @param format String format
     * @param locale The locale to use
     * @return Formatted text
     */
    @Synchronized
    fun format(date: Date?, format: String?, locale: Locale): String {
        // Null input yields an empty string, never an exception.
        if (date == null || format == null) return ""
        return try {
            // An invalid pattern throws here and is caught below, so the result is an empty
            // string.
            val f: SimpleDateFormat = formatters[format] ?: SimpleDateFormat(format, locale)
            f.format(date)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    /**
     * Parse a duration ie. 315
     *
     * Seconds are simply returned, strings like 30:45 are calculated into
     * seconds as well
     *
     * @param duration Duration string
     * @return Duration in seconds
     */
    fun parseDuration(duration: String): Int {
        return try {
            // A plain integer is returned unchanged as seconds.
            Integer.parseInt(duration)
        } catch (ex: Exception) {
            try {
                val tokens: Array<String> =
                    duration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Two tokens are read as minutes and seconds, so 30:45 gives 30*60 + 45 = 1845.
                if (tokens.size == 2) {
                    tokens[0].toInt() * 60 + tokens[1].toInt()
                } else if (tokens.size >= 3) {
                    val l: Int = tokens[0].toInt() * 3600 + tokens[1].toInt() * 60
                    l + tokens[2].toInt()
                } else {
                    0
                }
            } catch (e: Exception) {
                ex.printStackTrace()
                // Any non-numeric or out-of-range token gives 0.
                0
            }
        }
    }

    companion object {

        private val patterns = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss Z",
            "EEE, dd MMM yy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss",
            "EEE, dd MMM yyyy HH:mm Z",
            "EEE, dd MMM yyyy HH:mm"
        )

        private const val dayPattern = "EEEE"
        private const val timePattern = "h:mma"
        private const val shortTimePattern = "H:mm"
    }
}
