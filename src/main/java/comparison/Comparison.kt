/*
 * Inclusive comparisons: equal values pass both checks.
 */
package comparison

fun Long.isGreaterOrEqual(other: Long) = this >= other

fun Long.isLessOrEqual(other: Long) = this <= other
