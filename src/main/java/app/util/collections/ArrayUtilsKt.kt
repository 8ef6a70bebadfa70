package app.util.collections

@Suppress("UNCHECKED_CAST")
internal fun <E> arrayOfNulls(capacity: Int): Array<E> {
    require(capacity >= 0) { "capacity must be non-negative." }
    // The array is always Object[] at runtime whatever E is, so the cast is unchecked.
    return kotlin.arrayOfNulls<Any?>(capacity) as Array<E>
}

/**
 * Returns a copy of this array resized to [newSize]; elements past the original size are `null`.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Array<T>.copyOfArray(newSize: Int): Array<T> =
    copyOf(newSize) as Array<T>

internal fun <E> Array<E?>.setNullAt(index: Int) {
    this[index] = null
}

/**
 * Nulls out array elements from the specified [fromIndex] (inclusive) to [toIndex] (exclusive).
 */
internal fun <E> Array<E?>.setNullRange(
    fromIndex: Int,
    toIndex: Int
) {
    // toIndex is exclusive, for example (2, 5) nulls 2, 3 and 4. If fromIndex >= toIndex, nothing
    // changes.
    fromIndex.until(toIndex).forEach { setNullAt(it) }
}
