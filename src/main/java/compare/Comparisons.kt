package compare

/**
 * True when this count is strictly above [other].
 */
fun Int.isGreaterThan(other: Int): Boolean = this > other
