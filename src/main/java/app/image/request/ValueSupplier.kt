/*
 * Supplies a value of type T each time get is called.
 */
package app.image.request

interface ValueSupplier<T> {
    fun get(): T
}
