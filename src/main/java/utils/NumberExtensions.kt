package utils

/**
 * False when this value is null.
 */
fun Long?.isLessThan(other: Long): Boolean = this != null && this < other

/**
 * False when value is null.
 */
fun isEqualTo(value: Int?, other: Int): Boolean = value != null && value == other
