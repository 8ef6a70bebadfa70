package debug

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.view.View
import app.context2.AppContext
import app.build.getBooleanField
import app.build.getIntegerField
import app.build.getStringField
import app.build.getVersionCode
import app.build.getVersionName
import config.ConfigManager
import debugdialog.DebugDialogFragment
import app.diagnostics.BuildInfo
import app.diagnostics.DeviceInfo
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.lifecycle2.ActivityLifecycleListener
import app.log.AppLogger
import app.log.LogConfig
import app.util.log.logDebug
import app.util.log.logWarnWithThrowable
import screenshot.ScreenshotHelper
import app.sensor.ShakeDetector
import app.share.EmailIntent
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Manages the app's state during the debugging process, such as logging and calculating debug data.
 */
object DebugManager : ConfigManager<DebugConfig>(),
    ShakeDetector.ShakeListener,
    ActivityLifecycleListener,
    DebugDialogFragment.DismissListener {

    /** A weak reference to the current application context. */
    lateinit var context: WeakReference<Context>

    /**
     * Throws if read before initialize sets context, and is null once the context has been
     * collected; every entry point below then does nothing.
     */
    val appContext: Context?
        get() = context.get()

    private var sensorManager: SensorManager? = null
    private var shakeListener: ShakeDetector? = null
    private var accelerometer: Sensor? = null
    private var shakeEnabled = false
    private var currentActivity: WeakReference<Activity>? = null
    private var debugDialog: DebugDialogFragment? = null

    /** The configuration for the debug manager. */
    private var config: DebugConfig = DebugConfig.DEFAULT

    /**
     * Initializes logging, shake detection and activity tracking.
     *
     * @param context Your application context.
     */
    fun initialize(context: Context) {
        this.context = WeakReference(context)
        val logLevel = AppLogger.LogLevel.fromValue(getIntegerField(context, "LOG_LEVEL"))
        val saveLogs = getBooleanField(context, "CACHE_LOGS") ?: false
        // Missing build fields count as false, so logs are not cached and shaking opens nothing.
        shakeEnabled = getBooleanField(context, "SEND_DEBUG_ON_SHAKE") ?: false
        AppLogger.setLogConfig(LogConfig(logLevel, saveLogs))
        AppContext.tracker = AppLogger
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        shakeListener = ShakeDetector()
            .apply { addListener(this@DebugManager) }
        // Only an Application can register lifecycle callbacks. With any other context the error
        // is printed, no activity is tracked and the accelerometer is never registered, so shake
        // and screenshot do nothing.
        try {
            (context as Application).registerActivityLifecycleCallbacks(this)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        logDebug(this, createDeviceInfo(context).toString())
    }

    /**
     * Whether this client is marked as a tester.
     *
     * @return `true` if the client is a tester; `false` in other cases.
     */
    override fun isAimTester(): Boolean {
        // Reads false when there is no context.
        return appContext?.let { PreferenceManager.getDefaultSharedPreferences(it).getBoolean("is_aim_tester", false) } ?: false
    }

    /** Sends a log report to the debug recipients. */
    fun sendLogReport() {
        appContext?.let {
            sendReport(it, config.recipients, getDefaultTitle(it))
        }
    }

    /** Takes a screenshot and sends a report. */
    fun takeScreenshot() {
        currentActivity?.get()?.let {
            sendScreenshot(it.window.decorView.rootView)
        }
    }

    /**
     * Captures the screenshot and sends the report.
     *
     * @param view the view to capture.
     */
    fun sendScreenshot(view: View) {
        appContext?.let {
            sendReport(
                it,
                config.recipients,
                getDefaultTitle(it),
                ScreenshotHelper.captureView(view)
                    ?.let { btmp -> ScreenshotHelper.saveToCache(it, btmp, "screenshot.png") }
            )
        }
    }

    /**
     * Initiates a check for an updated version of your application.
     */
    fun runConfigAction() {
        appContext?.apply {
            config.reporter?.fetchUpdate(
                this,
                getStringField(this, "BUILD_TYPE"),
                null
            ) {}
        }
    }

    /**
     * Sets the configuration.
     *
     * @param config A [DebugConfig] instance.
     */
    override fun setConfig(config: DebugConfig) {
        this.config = config
    }

    /**
     * Calls a send log activity.
     *
     * @param context calling activity context.
     * @param recipients debug recipients.
     * @param title the message title.
     * @param screenshot an optional screenshot to attach.
     */
    private fun sendReport(
        context: Context,
        recipients: Array<String>,
        title: String,
        screenshot: Uri? = null
    ) {
        var content = "${createAppInfo(context)}\n"
        createDeviceInfo(context)?.let {
            content += "\n$it"
        }
        // When present, the screenshot is attached after the log files.
        val attachment = AppLogger.getLogFileUris().also {
            screenshot?.let(it::add)
        }
        EmailIntent(
            recipients = recipients,
            subject = title,
            text = content,
            attachments = attachment,
        ).send(context)
    }

    /** Marks this client as a tester or not. */
    fun setAimTester(value: Boolean) {
        appContext?.let {
            // Same "is_aim_tester" key that isAimTester reads.
            PreferenceManager.getDefaultSharedPreferences(it).edit().putBoolean("is_aim_tester", value).commit()
        }
    }

    /**
     * A configured title wins; otherwise the default report title is followed by the package name.
     */
    private fun getDefaultTitle(context: Context): String =
        config.title ?: "${context.getString(R.string.default_report_title)} ${context.packageName}"

    override fun onShake(force: Int) {
        // Both conditions are needed: force must reach config.level (2 by default) and
        // SEND_DEBUG_ON_SHAKE must be set.
        if (force >= config.level && shakeEnabled) {
            currentActivity?.get()?.let {
                if (it is FragmentActivity) {
                    // A null dialog counts as not showing, so a new one opens; a visible one is
                    // never stacked.
                    if (debugDialog?.dialog?.isShowing != true) {
                        showDebugDialog(it)
                    }
                }
            }
        }
    }

    /**
     * Dropping the listener and the reference lets the next shake build a fresh dialog.
     */
    override fun onCancel() {
        debugDialog?.setListener(null)
        debugDialog = null
    }

    override fun onDismiss() {
        debugDialog?.setListener(null)
        debugDialog = null
    }

    /**
     * Creates a message containing information about the build.
     *
     * @param context The current application context.
     */
    private fun createAppInfo(context: Context) = BuildInfo(
        versionName = context.getVersionName(),
        versionCode = context.getVersionCode(),
        buildType = getStringField(context, "BUILD_TYPE") ?: "unknown",
    )

    /**
     * Creates a message containing information about the client's device.
     *
     * @param context The current application context.
     */
    private fun createDeviceInfo(context: Context): DeviceInfo {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // Holds the squared width in inches. For example, 1080 x 1920 px at 440 dpi gives 6.02 +
        // 19.04, so sqrt(25.07) is about 5.0066, shown as 5.01.
        val widthInInches: Double = try {
            (width / displayMetrics.xdpi).toDouble().pow(2.0)
        } catch (err: NumberFormatException) {
            logWarnWithThrowable(this, err)
            0.0
        }
        val heightInInches: Double = try {
            (height / displayMetrics.ydpi).toDouble().pow(2.0)
        } catch (err: NumberFormatException) {
            logWarnWithThrowable(this, err)
            0.0
        }
        val screenInches: Double = try {
            "%.2f".format(Locale.US, sqrt(widthInInches + heightInInches)).toDouble()
        } catch (err: NumberFormatException) {
            logWarnWithThrowable(this, err)
            0.0
        }
        // 160 dpi is the baseline density
        val densityDpi: Int = try {
            (160.0f * displayMetrics.density).toInt()
        } catch (err: NumberFormatException) {
            logWarnWithThrowable(this, err)
            0
        }
        // Divides by 1,000,000, not 1,048,576; 268435456 bytes is shown as 268 MB.
        val maxMemory = Runtime.getRuntime().maxMemory()
        val sdkInt = android.os.Build.VERSION.SDK_INT
        return DeviceInfo(
            manufacturer = android.os.Build.MANUFACTURER,
            brand = android.os.Build.BRAND,
            model = android.os.Build.MODEL,
            api_level = sdkInt.toString(),
            resolution = "$height * $width pixels",
            size = "$screenInches inches",
            density = "$densityDpi dpi",
            maxHeapSize = "${maxMemory / 1000000} MB",
        )
    }

    override fun onActivityPaused(activity: Activity) {
        // The accelerometer is listened to only while an activity is resumed.
        sensorManager?.unregisterListener(shakeListener)
    }

    override fun onActivityResumed(activity: Activity) {
        sensorManager?.registerListener(
            shakeListener,
            accelerometer,
            SensorManager.SENSOR_DELAY_UI
        )
        currentActivity = null
        // Held weakly so a finished activity can be collected. Shake and screenshot act on
        // whichever activity resumed last.
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /** Enables the app to display a dialog for debugging purposes. */
    fun showDebugDialog(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        fm.beginTransaction().let { trn ->
            fm.findFragmentByTag("debug_dialog")?.let(trn::remove)
            trn.addToBackStack(null)
            // The listener is set before showing so cancel and dismiss reach this manager.
            debugDialog = DebugDialogFragment().apply {
                setListener(this@DebugManager)
            }
            debugDialog?.show(trn, "debug_dialog")
        }
    }
}
