package app.player2

import f7.e0_2
import f7.k_2
import f7.x_2
import okhttp3.CacheControl
import okhttp3.Call

@Suppress("MemberVisibilityCanBePrivate", "PropertyName", "FunctionName")
class DataSourceFactory(
    private val callFactory: Call.Factory,
    private val userAgent: String?,
    private val transferListener: e0_2?,
    private val cacheControl: CacheControl?,
    private val requestProperties: Map<String, String>?
) : x_2.a_2() {

    constructor(callFactory: Call.Factory, userAgent: String?, requestProperties: Map<String, String>?)
            : this(
        callFactory,
        userAgent,
        null,
        null,
        requestProperties
    )

    /**
     * Each call builds a new source from the default properties, then adds this factory's headers
     * and listener.
     */
    override fun b(defaultRequestProperties: x_2.f_2): o5.a_2 {
        val dataSource = o5.a_2(callFactory, userAgent, cacheControl, defaultRequestProperties)
        applyHeaders(dataSource, requestProperties)
        transferListener?.let { tl -> dataSource.l(tl) }
        return dataSource
    }

    protected fun applyHeaders(dataSource: k_2?, headers: Map<String, String?>?) {
        // A null map, or a source that is not an x_2, leaves the headers unapplied.
        if (dataSource != null && headers != null && dataSource is x_2)
            headers.entries.forEach { (field, value) -> dataSource.d(field, value) }
    }

}
