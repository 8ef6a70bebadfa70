/*
 * Builds OkHttp-backed HTTP data sources for ExoPlayer. Each new source gets the shared call
 * factory, user agent and cache control, then has this factory's fixed headers set on it, and gets
 * the transfer listener when one is given.
 */
package app.player2

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import okhttp3.CacheControl
import okhttp3.Call

@Suppress("MemberVisibilityCanBePrivate", "PropertyName", "FunctionName")
class DataSourceFactory(
    private val callFactory: Call.Factory,
    private val userAgent: String?,
    private val transferListener: TransferListener?,
    private val cacheControl: CacheControl?,
    private val requestProperties: Map<String, String>?
) : HttpDataSource.BaseFactory() {

    /**
     * This constructor leaves transferListener and cacheControl null, so no listener is attached
     * and no cache control is passed.
     */
    constructor(callFactory: Call.Factory, userAgent: String?, requestProperties: Map<String, String>?)
            : this(
        callFactory,
        userAgent,
        null,
        null,
        requestProperties
    )

    /**
     * BaseFactory calls this with its default request properties; the fixed headers are set on
     * each new source after it is constructed.
     */
    override fun createDataSourceInternal(defaultRequestProperties: HttpDataSource.RequestProperties): OkHttpDataSource {
        val dataSource = OkHttpDataSource(callFactory, userAgent, cacheControl, defaultRequestProperties)
        applyHeaders(dataSource, requestProperties)
        transferListener?.let { tl -> dataSource.addTransferListener(tl) }
        return dataSource
    }

    protected fun applyHeaders(dataSource: DataSource?, headers: Map<String, String>?) {
        // A null map, or a source that is not an HttpDataSource, leaves the headers unapplied.
        if (dataSource != null && headers != null && dataSource is HttpDataSource)
            headers.entries.forEach { (field, value) -> dataSource.setRequestProperty(field, value) }
    }

}
