/*
 * Records microphone audio into the app cache directory after asking for RECORD_AUDIO permission,
 * and reports each stage to registered listeners as RecordingEvents. startRecording stores the
 * request and asks PermissionHandler for the permission. onResult then either opens the
 * MediaRecorder through startMicrophone or drops the request. A ticker coroutine sends progress
 * events each interval and calls stopRecording once the elapsed time reaches the timeout. init
 * must run before context is read, and setConfig must supply an activity provider, or
 * startRecording requests nothing.
 */
package microphone

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import androidx.core.content.FileProvider
import app.permissions.PermissionHandler
import app.util.log.logDebug
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import permission.PermissionCallback
import permission.PermissionRequest
import recording.BaseRecorder
import recording.LocationRequest2
import recording.RecordingEvent
import recording.RecordingListener
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object Recorder : BaseRecorder<RecorderConfig>(), PermissionCallback {

    /**
     * CopyOnWriteArrayList lets notifyListeners iterate on the timer coroutine's thread while
     * listeners are added or removed elsewhere.
     */
    private val listeners: MutableList<RecordingListener> = CopyOnWriteArrayList()
    /**
     * The request in progress. startRecording sets it, startMicrophone and every event read it,
     * and a stop or a permission denial clears it.
     */
    private var currentRequest: LocationRequest2? = null
    /**
     * Weak, so this object does not keep the Context alive; reading context before init throws
     * because the property is lateinit.
     */
    private lateinit var contextRef: WeakReference<Context>
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Built once on first use, so a later init with another Context does not change it.
     */
    private val cacheDirPath: String by lazy {
        "${context?.cacheDir}${File.separator}"
    }
    /**
     * Channel of the active timer. The timer coroutine compares it by identity so that a replaced
     * timer cannot stop a newer recording.
     */
    private var timerJob: ReceiveChannel<Unit>? = null
    private var config: RecorderConfig = RecorderConfig.DEFAULT

    /**
     * Null once the Context has been garbage collected.
     */
    val context get() = contextRef.get()


    /**
     * Runs on the caller's thread; for progress events that is a Dispatchers.Default thread.
     */
    private fun notifyListeners(event: RecordingEvent) {
        logInfo(this, "notifyListeners $event")
        for (listener in listeners) listener.onEvent(event)
    }

    /**
     * Sets source, output format, output file and encoder in the order MediaRecorder needs before
     * prepare(). The format comes from request.priority and the encoder from request.accuracy.
     */
    private fun startMicrophone(request: LocationRequest2) {
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(request.priority)
        recorder.setOutputFile(cacheDirPath + request.outPutFileName)
        recorder.setAudioEncoder(request.accuracy)
        // If prepare() fails, the recorder is released and RECORDING_FAILED is sent. mediaRecorder
        // is left unchanged and no timer starts.
        try {
            recorder.prepare()
        } catch (e: IOException) {
            logErrorWithThrowable(recorder, e, "prepare() failed")
            recorder.release()
            notifyListeners(
                RecordingEvent(
                    RecordingEvent.EventType.RECORDING_FAILED,
                    currentRequest
                )
            )
            return
        }
        // Before RECORDING_STARTED is sent, stores a FileProvider content URI for the output file
        // in the current request's content. The file is File(cacheDir, outPutFileName), which
        // matches the path given to setOutputFile.
        context?.let { context ->
            currentRequest?.let {
                it.content?.let {
                    it.uri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".record.microphone.RecordedFileProvider",
                        File(context.cacheDir, request.outPutFileName)
                    )


                }
            }
        }

        notifyListeners(
            RecordingEvent(
                RecordingEvent.EventType.RECORDING_STARTED,
                currentRequest
            )
        )
        // mediaRecorder is assigned only after start() succeeds and the timer is scheduled.
        recorder.start()
        startRecordingTimer(request.timeoutMillis, request.intervalMillis)
        mediaRecorder = recorder
    }

    /**
     * The ticker first fires after intervalMillis and then every intervalMillis. Each tick adds
     * intervalMillis to elapsed. Example: total 10000 and interval 1000 report 10, 20 … 100
     * percent, and the tenth tick stops the recording.
     */
    private fun startRecordingTimer(totalMillis: Long, intervalMillis: Long) {
        val timer = ticker(intervalMillis, intervalMillis)
        var elapsed = 0L
        timerJob = timer
        CoroutineScope(Dispatchers.Default).launch {
            for (unit in timer) {
                elapsed += intervalMillis
                // Not clamped. With total 1500 and interval 1000, the ticks report about 66.7 and
                // then 133.3, and the second tick stops. With total 0, the first tick reports
                // Infinity and stops.
                val progress = (elapsed.toFloat() / totalMillis) * 100
                val bundle = Bundle().apply { putFloat("progress", progress) }
                notifyListeners(
                    RecordingEvent(
                        RecordingEvent.EventType.RECORDING_PROGRESS,
                        currentRequest,
                        bundle
                    )
                )
                if (elapsed >= totalMillis) {
                    // Locks the same monitor as the @Synchronized methods. Only a timer that is
                    // still current may stop the recording, because cancelTimer clears timerJob
                    // and startRecordingTimer replaces it.
                    synchronized(this@Recorder) {
                        if (timerJob === timer) stopRecording()
                    }
                }
            }
        }
    }

    /**
     * Cancels the recording progress timer
     */
    private fun cancelTimer() {
        // Cancelling the ticker channel ends the for loop in the timer coroutine.
        timerJob?.cancel()
        timerJob = null
    }

    @Synchronized
    override fun stopRecording() {
        logInfo(this, "stopRecording")
        cancelTimer()
        // A failing stop() is only logged; the recorder is released and the reference cleared either way.
        mediaRecorder?.also {
            try {
                it.stop()
            } catch (e: Exception) {
                logErrorWithThrowable(it, e, "problem stopping recording")
            }
            try {
                it.release()
                // RECORDING_STOPPED is sent only if release() does not throw.
                notifyListeners(
                    RecordingEvent(
                        RecordingEvent.EventType.RECORDING_STOPPED,
                        currentRequest
                    )
                )
            } catch (e: Exception) {
                logErrorWithThrowable(it, e, "problem stopping recording")
            }
            mediaRecorder = null
        }
        // Cleared even when no recorder was running, so stopping while the permission prompt is
        // pending drops the request.
        currentRequest = null
    }

    @Synchronized
    override fun startRecording(request: LocationRequest2) {

        logInfo(this, "startRecording $request")
        // A running recording is stopped first, so listeners get RECORDING_STOPPED for the old
        // request before the new one is stored.
        if (mediaRecorder != null) stopRecording()
        currentRequest = request
        // Asks for permission only when the config has an activity provider with a live activity;
        // otherwise the request is stored and nothing starts. This object is the callback, so the
        // answer arrives in onResult.
        config.activityProvider?.activity?.let { activity ->
            config.activityProvider?.let { lifecycleHost ->
                PermissionHandler.requestPermission(
                    activity, PermissionRequest(
                        lifecycleHost,
                        listOf(Manifest.permission.RECORD_AUDIO),
                        request.permissionRationalText,
                        this
                    )
                )
            }

        }
    }

    override fun addListener(listener: RecordingListener) {
        // Adding a listener that is already registered leaves one entry.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: RecordingListener) {
        listeners.remove(listener)
    }

    /**
     * On a grant, starts the microphone with the stored request. On a denial, clears the request,
     * so no recording begins.
     */
    @Synchronized
    override fun onResult(granted: Boolean) {
        if (granted) {
            logInfo(this, "Permission granted")
            notifyListeners(
                RecordingEvent(
                    RecordingEvent.EventType.PERMISSION_GRANTED,
                    currentRequest
                )
            )
            currentRequest?.let { startMicrophone(it) }
        } else {
            logInfo(this, "Permission denied")
            notifyListeners(
                RecordingEvent(
                    RecordingEvent.EventType.PERMISSION_DENIED,
                    currentRequest
                )
            )
            currentRequest = null
        }
    }

    /**
     * Resolves the URI path against the app's dataDir and deletes that file; with a null dataDir,
     * the path is used on its own. Returns false when the URI is null, the context is gone, the
     * package lookup fails or the deletion fails.
     */
    fun deleteRecording(request: LocationRequest2): Boolean {
        val uri = request.content.uri
        if (uri == null) {
            return false
        } else {
            var deleted = false
            context?.apply {
                try {
                    val packageManager: PackageManager? = packageManager
                    val packageInfo: PackageInfo? =
                        packageManager?.getPackageInfo(packageName, 0)
                    val dataDir: String? = packageInfo?.applicationInfo?.dataDir

                    deleted = uri.path?.let { File(dataDir, it).delete() }?:false
                } catch (e: PackageManager.NameNotFoundException) {
                    logWarnWithThrowable(this, e, "Error Package name not found ")
                }
            }
            return deleted
        }
    }

    /**
     * Must be called before context is read; later calls replace the reference.
     */
    fun init(context: Context) {
        logDebug(this, "init")
        contextRef = WeakReference(context)
    }

    /**
     * Affects only later startRecording calls; a permission request already made keeps its
     * callback.
     */
    fun setConfig(config: RecorderConfig) {
        this.config = config
    }
}
