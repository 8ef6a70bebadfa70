package app.base

import androidx.lifecycle.y_2

/**
 * A mutable holder whose value is null until it is assigned.
 */
class  ValueHolder<T : Any>(var value: y_2<T>? = null)
