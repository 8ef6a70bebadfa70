/*
 * Top-level helpers that format a Date by creating a new DateFormatter on each call and passing it
 * the pattern and locale; failures yield an empty string.
 */
package app.datetime

import java.util.Date
import java.util.Locale

fun Date.formatDate(locale: Locale = Locale.getDefault(), format: String): String {
    return DateFormatter().format(this, format, locale)
}

/**
 * The default pattern gives a zero-padded 24-hour time, such as 09:05.
 */
fun Date.formatTime(locale: Locale = Locale.getDefault(), format: String = "HH:mm"): String {
    return DateFormatter().format(this, format, locale)
}

/**
 * Formats the time as H:mm, e.g. 9:05 or 17:30.
 */
fun formatShortTime(date: Date, locale: Locale = Locale.getDefault()): String {
    return DateFormatter().format(date, "H:mm", locale)
}
