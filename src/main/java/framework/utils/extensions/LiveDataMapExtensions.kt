/*
 * Mutates a map held in MutableLiveData and then reassigns it so observers are notified. An empty
 * value starts as a synchronized LinkedHashMap that keeps insertion order.
 */
package framework.utils.extensions

import androidx.lifecycle.MutableLiveData
import java.util.Collections
import java.util.LinkedHashMap

fun <K, V> MutableLiveData<MutableMap<K, V>>.removeFromMap(key: K) {
    val map = value ?: Collections.synchronizedMap(LinkedHashMap())
    map.remove(key)
    value = map
}

fun <K, V> MutableLiveData<MutableMap<K, V>>.putInMap(key: K, v: V) {
    val map = value ?: Collections.synchronizedMap(LinkedHashMap())
    map.put(key, v)
    value = map
}
