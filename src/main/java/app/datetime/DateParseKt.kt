/*
 * Parses a string to a Date by trying DateFormatter's patterns, else null.
 */
package app.datetime

import java.util.Date

fun String.parseDate(): Date? {
    return DateFormatter().parse(this)
}
