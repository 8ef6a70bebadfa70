/*
 * A mutable box for an optional MutableLiveData, which is null until assigned.
 */
package app.base

import androidx.lifecycle.MutableLiveData

class  ValueHolder<T>(var value: MutableLiveData<T>? = null)
