/*
 * Base for a mutable entry set whose final contains and remove route to abstract internal methods
 * that subclasses implement.
 */
package app.util.collections

internal abstract class EntrySetBase<E : Map.Entry<K, V>, out K, out V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean = containsEntry(element)

    abstract fun containsEntryInternal(element: Map.Entry<@UnsafeVariance K, @UnsafeVariance V>): Boolean

    abstract fun removeEntryInternal(element: Map.Entry<*, *>): Boolean

    fun containsEntry(element: E): Boolean = containsEntryInternal(element)

    final override fun remove(element: E): Boolean = removeEntryInternal(element)
}
