package utils

/**
 * False when this value is null.
 */
fun Long?.isLessThan(other: Long): Boolean = this != null && this < other
