/*
 * Sends each log level to android.util.Log under one fixed tag, dropping calls finer than the
 * level in the shared logConfig. setLogConfig replaces that config and, when enabled, clears the
 * cached log files and starts logcat writing this process's output to rotating files in the cache
 * directory, which getLogFileUris then exposes through FileProvider. DebugManager.appContext needs
 * to be set before setLogConfig so the files land in the cache directory.
 */
package app.log

import android.net.Uri
import android.os.Process
import android.util.Log
import androidx.core.content.FileProvider
import app.logging.Logger
import debug.DebugManager
import java.io.File

object AppLogger : Logger {

    /**
     * The default level is NONE, so every log method returns early until setLogConfig supplies a
     * higher level.
     */
    private var logConfig: LogConfig = LogConfig.getDefault()

    private fun clearLogFiles() {
        DebugManager.appContext?.let { context ->
            val logDir = context.cacheDir
            File(logDir, "app_log.txt").delete()
            File(logDir, "app_log.txt.1").delete()
        }
    }

    /**
     * Joins tag and args, e.g. ("Net", "a", "b") gives "Net : a: b".
     */
    private fun formatMessage(msg: String, vararg args: String): String {
        return "$msg : ${args.joinToString(": ")}"
    }

    private fun startLogcat() {
        clearLogFiles()  // Clear the log files before starting logcat
        val logFile = File(DebugManager.appContext?.cacheDir, "app_log.txt")
        val pid = Process.myPid()
        // -r 1024 rotates at 1024 KB, -n 2 keeps two rotated files beside the live one, and --pid
        // limits output to this process.
        val cmd = arrayOf(
            "logcat",
            "-f", logFile.absolutePath,
            "-r", "1024",
            "-n", "2",
            "--pid", "$pid"
        )
        // The returned Process is not kept; an IOException from exec reaches the setLogConfig
        // caller.
        Runtime.getRuntime().exec(cmd)
        // Logged through logInfo, so it only shows when the level is INFO or above.
        logInfo("Log", "Cache log started")
    }


    override fun logWarnWithThrowable(tag: String, t: Throwable?, vararg msg: String) {
        // A higher value means more verbose: with INFO (3), levels 1 to 3 pass while DEBUG (4) and
        // VERBOSE (5) return here.
        if (logConfig.level.value < LogLevel.WARNING.value) return
        Log.w("AIM", formatMessage(tag, *msg), t)
    }

    override fun logErrorWithThrowable(tag: String, e: Throwable?, vararg msg: String) {
        if (logConfig.level.value < LogLevel.ERROR.value) return
        Log.e("AIM", formatMessage(tag, *msg), e)

    }

    override fun logInfo(tag: String, vararg msg: String) {
        if (logConfig.level.value < LogLevel.INFO.value) return
        Log.i("AIM", formatMessage(tag, *msg))
    }

    fun debug(vararg msg: String) = logInfo("AppLogger", *msg)

    override fun logDebug(tag: String, vararg msg: String) {
        if (logConfig.level.value < LogLevel.DEBUG.value) return
        Log.d("AIM", formatMessage(tag, *msg))
    }

    override fun logInfoWithThrowable(tag: String, t: Throwable?, vararg msg: String) {
        if (logConfig.level.value < LogLevel.INFO.value) return
        Log.i("AIM", formatMessage(tag, *msg), t)
    }

    override fun logWarn(tag: String, vararg msg: String) {
        if (logConfig.level.value < LogLevel.WARNING.value) return
        Log.w("AIM", formatMessage(tag, *msg))
    }

    override fun logError(tag: String, vararg msg: String) {
        if (logConfig.level.value < LogLevel.ERROR.value) return
        Log.e("AIM", formatMessage(tag, *msg))
    }

    override fun logVerbose(tag: String, vararg msg: String) {
        if (logConfig.level.value < LogLevel.VERBOSE.value) return
        Log.v("AIM", formatMessage(tag, *msg))
    }

    /**
     * Checks app_log.txt, .1 and .2 in turn and returns URIs only for files that exist; with no
     * context the list is empty.
     */
    fun getLogFileUris(): ArrayList<Uri> {
        val fileUris = ArrayList<Uri>()
        DebugManager.appContext?.let { context ->
            for (i in 0..2) {
                val suffix = if (i > 0) ".$i" else ""
                val fileUri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.debug.InitProvider",
                    File(context.cacheDir, "app_log.txt$suffix")
                )
                if (File(DebugManager.appContext?.cacheDir, "app_log.txt$suffix").exists()) {
                    fileUris.add(fileUri)
                }
            }
        }
        return fileUris
    }

    fun setLogConfig(config: LogConfig) {
        logConfig = config
        // Each enabled call clears the files and execs another logcat.
        if (config.enabled) startLogcat()
    }

    enum class LogLevel(var value: Int) {
        NONE(0),
        ERROR(1),
        WARNING(2),
        INFO(3),
        DEBUG(4),
        VERBOSE(5);

        companion object {

            private val statuses = LogLevel.values().associateBy { it.value }

            /**
             * Unknown or null values map to NONE, e.g. fromValue(7) returns NONE.
             */
            fun fromValue(type: Int?) = statuses[type] ?: NONE
        }
    }



}
