/*
 * Runs downloads as a process-wide singleton that binds to DownloadService, asks for storage
 * permission and passes requests to DownloadHelper. It also reads saved download state through
 * MetadataHelper. init must run first, and setConfig then hands the config to both helpers.
 * startDownload records the request and runs it at once when bound; otherwise it starts and binds
 * the service and keeps the request in pendingRequest, to be run later by retryCurrentRequest or
 * onResult. Events from the engine come back through onDownloadEvent and are sent to each
 * registered listener on the main thread.
 */
package app.download2

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.lifecycle.Observer
import app.download3.MetadataHelper
import app.model.player.MediaService
import app.permissions.PermissionHandler
import app.storage.isExternalStorageMounted
import app.util.log.logDebug
import app.util.log.logInfo
import com.renvolia.framework.download.DownloadService
import download.ConfigurableManager
import download.DownloadConfigBase
import download.DownloadContent
import download.DownloadEvent
import download.DownloadListener
import download.DownloadManagerApi
import download.DownloadRequest
import download.DownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.PermissionCallback
import permission.PermissionRequest
import java.lang.ref.WeakReference

/**
 * Global object that handles the [DownloadService] lifecycle, permissions and download operations
 * The [ServiceConnection] is used to bind to the [DownloadService]
 */
object DownloadManager : ConfigurableManager<DownloadConfig>(), DownloadManagerApi,
    ServiceConnection,
    PermissionCallback,
    DownloadListener {

    /**
     * Set only in onServiceBound and cleared in stopService; calls on it use safe calls, so
     * foreground and stop steps do nothing while it is null.
     */
    private var downloadService: DownloadService? = null //null until the service is bound
    /**
     * Set true by both onServiceConnected and onServiceBound, and false on disconnect or stop;
     * startDownload uses it to choose between running the request and starting the service.
     */
    private var bound = false //setup from service connection
    /**
     * lateinit, so any method reaching getContext before init throws
     * UninitializedPropertyAccessException; the weak reference lets the context be collected,
     * after which context-dependent steps are skipped.
     */
    private lateinit var context: WeakReference<Context>
    /**
     * Kept so retryCurrentRequest can pass the same activity again; it may wrap null.
     */
    private var activityRef: WeakReference<Activity?>? = null
    /**
     * The last distinct request given to setCurrentRequest, run again by retryCurrentRequest or by
     * a granted permission result, and cleared by stopService.
     */
    private var pendingRequest: DownloadRequest? = null
    /**
     * Reset on each onServiceBound and passed to the engine together with the service.
     */
    private var lastStartTime = System.currentTimeMillis()
    /**
     * Stays the default until setConfig; with its null player, no permission request is made and
     * no player listener is added.
     */
    private var config = DownloadConfig.default

    //listeners
    private val listeners = mutableListOf<DownloadListener>()

    // download helpers
    private val downloadRepository = MetadataHelper()
    /**
     * The engine shares this manager and the same MetadataHelper instance that the manager reads
     * state from.
     */
    private val downloadEngine = DownloadHelper(downloadManager = this, metadataHelper = downloadRepository)

    // ---------------------------------------------------------
    // Init + Setup
    // ---------------------------------------------------------

    fun init(context: Context) {
        logInfo(this, "init")
        this.context = WeakReference(context)
    }

    override fun setConfig(config: DownloadConfig) {
        this.config = config
        // The repository is only set up while the context is still alive, and getContext needs
        // init to have run first.
        getContext()?.let { downloadRepository.init(it, this.config, downloadEngine) }
        downloadEngine.setConfig(config)
    }

    override fun addContent(content: DownloadContent) {
        downloadRepository.applyStoredUris(content)
    }

    /**
     * Gives an empty map when the repository has no metadata map.
     */
    override fun getDownloadStates(): Map<String, DownloadState> =
        downloadRepository.getMetadataMap() ?: emptyMap()

    // ---------------------------------------------------------
    // Service Binding
    // ---------------------------------------------------------
    /**
     * Attaches the running download service
     */
    fun onServiceBound(downloadService: DownloadService){
        this.downloadService = downloadService
        lastStartTime = System.currentTimeMillis()
        // The engine gets the service together with the new start time before any foreground step
        // uses it.
        downloadEngine.attach(downloadService, lastStartTime)
        // Foreground is needed when the player reports it is finishing or when caching is on.
        if (needsForeground()) pushServiceToForeground()
        bound = true
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        logDebug(this, "onServiceConnected")
        // Only marks the connection; the service instance itself arrives through onServiceBound.
        bound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        logDebug(this, "onServiceDisconnected")
        bound = false
    }

    // ---------------------------------------------------------
    // Download Execution
    // ---------------------------------------------------------

    /**
     * [startDownload] Starts by checking mounted storage
     * and then passes the [DownloadRequest] to the engine.
     *
     * @param request [DownloadRequest]
     * @param activity @nullable [Activity]
     */
    override fun startDownload(request: DownloadRequest, activity: Activity?) {
        logInfo(this, "startDownload ${request.content}")
        // Content the engine already holds is ignored, and no event is sent for it.
        if (isDownloadQueued(request.content)) return
        // Without mounted external storage, a toast is shown and a COMPLETE_FAILED event is sent,
        // both only while the context is alive; the request is not recorded.
        if (isExternalStorageMounted().not()) {
            getContext()?.let { ctx ->
                Toast.makeText(ctx, ToastMessages.storageUnavailable, Toast.LENGTH_SHORT).show()
                fireDownloadEvent(
                    DownloadEvent(
                        context = ctx,
                        request = request,
                        type = DownloadEvent.EventType.COMPLETE_FAILED,
                        what = null
                    )
                )
            }
        } else {
            // Registers this manager with the player when one is configured.
            config.player?.addListener(this)

            // Records and enqueues the request before any branch, so it is kept even when it can
            // only run after binding or permission.
            setCurrentRequest(request)
            setActivity(activity)
            if (bound) {
                // PRIVATE storage needs no permission, so the request goes straight to the engine.
                if (config.storageType == DownloadConfigBase.StorageType.PRIVATE) {
                    startInternalDownload(request)
                } else {
                    // With both an activity and a player, WRITE_EXTERNAL_STORAGE is requested and
                    // onResult starts pendingRequest if it is granted; with an activity but no
                    // player, this call starts nothing.
                    activity?.let{ act ->
                        config.player?.let { player ->
                            PermissionHandler.requestPermission(
                                activity = act,
                                permissionRequest = PermissionRequest(
                                lifecycleManager = player,
                                permissions = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                rationale = request.rationale,
                                callback = this
                            )
                            )
                        }

                    }
                    // Without an activity no permission can be asked, so the download starts
                    // directly.
                    if (activity == null) startInternalDownload(request)
                }
            } else {
                //bind to the service
                startService(DownloadService::class.java.name + ".action.START_DOWNLOAD")
            }
        }
    }

    /**
     * [retryCurrentRequest] retries the current pending request
     */
    override fun retryCurrentRequest() {
        // Goes through the full startDownload path again, including the queued and storage checks,
        // using the saved activity if it is still alive.
        pendingRequest?.let { request ->
            startDownload(request = request, activity = activityRef?.get())
        }
    }

    override fun deleteDownload(request: DownloadRequest) {
        // Skipped when the context has been collected.
        getContext()?.let { downloadEngine.deleteDownload(it, request) }
    }

    /**
     * [startInternalDownload] starts the download via the download engine
     * @param request [DownloadRequest]
     */
    private fun startInternalDownload(request: DownloadRequest) {
        // Skipped when the context has been collected.
        getContext()?.let{
            downloadEngine.download(context = it, request = request)
        }
    }

    override fun cancelRequest(request: DownloadRequest) {
        logDebug(this, "cancel ${request.content}")
        downloadEngine.cancel(request)
    }

    override fun cancelById(id: Int) {
        logDebug(this, "cancel ${id}")
        downloadEngine.cancelById(id)
    }

    // ---------------------------------------------------------
    // Permission Handling
    // ---------------------------------------------------------

    /**
     * [onResult] callback to acknowledge the permission request
     *
     * @param granted [Boolean]
     */
    override fun onResult(granted: Boolean) {
        logInfo(this, "onPermissionRequestComplete granted : $granted")
        // A denial does nothing, and pendingRequest is kept so a later retry can ask again.
        if (granted) pendingRequest?.let { request -> startInternalDownload(request) }
    }

    // ---------------------------------------------------------
    // Foreground + Notifications
    // ---------------------------------------------------------

    private fun pushServiceToForeground(){
        logDebug(this, "pushServiceToForeground")
        // The engine sets up the notification only when a service is attached.
        downloadService?.let { downloadEngine.initNotification(it, config) }
    }

    override fun pushForegroundIfBound() {
        // bound can be true from onServiceConnected while downloadService is still null, and in
        // that case nothing happens.
        if (bound) pushServiceToForeground()
    }

    private fun removeServiceFromForeground() {
        logDebug(this, "removeServiceFromForeground")
        // Passing true also removes the notification.
        downloadService?.stopForeground(true)
    }

    override fun removeForeground() {
        removeServiceFromForeground()
    }

    /**
     * A null player counts as not finishing.
     */
    private fun needsForeground() =
        (config.player?.isFinishing == true) || config.cacheEnabled

    // ---------------------------------------------------------
    // Service Lifecycle
    // ---------------------------------------------------------

    private fun startService(action: String) {
        logDebug(this, "startService")
        getContext()?.let {
            // On API 26 and above, when foreground is needed, the service is started as a
            // foreground service, matching the same needsForeground check in onServiceBound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && needsForeground()) {
                it.startForegroundService(Intent(it, DownloadService::class.java))
            } else {
                it.startService(Intent(it, DownloadService::class.java))
            }
            // A separate intent carries the action for binding; BIND_AUTO_CREATE creates the
            // service if needed, and connection callbacks come back to this object.
            val serviceIntent = Intent(it, DownloadService::class.java)
            serviceIntent.action = action
            it.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
        }
    }

    override fun stop() {
        stopService()
    }

    private fun stopService() {
        logDebug(this, "stopService")
        // Clears the request, releases the engine and drops foreground first. It unbinds only when
        // bound, because unbinding a connection that is not bound throws. Then it stops the
        // service and notifies the callback.
        pendingRequest = null
        downloadEngine.release()
        removeServiceFromForeground()
        if (bound) {
            getContext()?.unbindService(this)
            bound = false
        } else logDebug(this, "Service not bound")
        downloadService?.stopSelf()
        downloadService = null
        config.callback?.onStop()
    }

    /**
     * Throws if init was never called, and returns null once the context is collected.
     */
    private fun getContext(): Context? = context.get()

    // ---------------------------------------------------------
    // State helpers
    // ---------------------------------------------------------

    private fun setCurrentRequest(request: DownloadRequest) {
        // Passing the same request again, by equality, neither replaces it nor enqueues it a
        // second time.
        if (request == pendingRequest) return
        pendingRequest = request
        downloadEngine.enqueue(request)
    }

    private fun setActivity(activity: Activity?) {
        // The reference is replaced on every call, even when the activity is null.
        activityRef = WeakReference(activity)
    }

    // ---------------------------------------------------------
    // Observers + Listeners
    // ---------------------------------------------------------

    override fun addObserver(observer: Observer<Map<String, DownloadState>>){
        downloadRepository.addObserver(observer)
    }

    override fun removeObserver(observer: Observer<Map<String, DownloadState>>){
        downloadRepository.removeObserver(observer)
    }

    override fun addListener(listener: DownloadListener) {
        // A listener that is already registered is not added twice.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    override fun onDownloadEvent(evt: DownloadEvent) = fireDownloadEvent(evt)

    private fun fireDownloadEvent(evt: DownloadEvent) {
        logInfo(this@DownloadManager, "fireDownloadEvent $evt")
        for (listener in listeners) {
            // Each listener gets its own coroutine on the main dispatcher, so delivery happens
            // later rather than inside this loop.
            CoroutineScope(Dispatchers.Main).launch {
                listener.onDownloadEvent(evt)
            }
        }
    }

    // ---------------------------------------------------------
    // Download query helpers
    // ---------------------------------------------------------

    override fun isDownloadQueued(content: DownloadContent): Boolean =
        downloadEngine.containsContent(content)

    override fun isSameItem(a: MediaService?, b: MediaService?): Boolean {
        // Null values, or values that are not DownloadContent, never match; otherwise the two
        // metadata keys are compared.
        if (a == null || b == null || a !is DownloadContent || b !is DownloadContent) return false
        return getDownloadKey(a) == getDownloadKey(b)
    }

    override fun isDownloaded(content: DownloadContent): Boolean =
        downloadRepository.hasMetadata(content)

    override fun getDownloadKey(content: DownloadContent): String =
        downloadRepository.getMetadataKey(content)

    /**
     * May be null, in which case the view model posts null progress.
     */
    override fun getDownloadProgress(content: DownloadContent): Float? =
        downloadEngine.getProgress(content)
}
