package collections

/**
 * A list that grows as items are added, in the order they come.
 */
class CompactList<T> : ArrayList<T>()
