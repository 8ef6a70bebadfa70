package com.valdavio.replicapp.rockandpop

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does under Robolectric: the manifest's Application is already
 * created by the runner; this launches the launcher activity (with an optional data URI), then
 * lets the main looper run, following every activity the app starts, until the screen settles.
 */
object AppRunner {

    class Shown(val activity: Activity, val texts: List<String>)

    fun launch(uri: String? = null, settleMillis: Long = 3000, timeoutMillis: Long = 60000): List<Shown> {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        if (!uri.isNullOrEmpty()) launch.data = Uri.parse(uri)
        val activities = mutableListOf<Activity>()
        activities += start(launch)
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < settleMillis) {
            looper.idleFor(Duration.ofMillis(100))
            runStartedServices()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                activities += start(next)
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(50)
            }
        }
        looper.idle()
        return activities.distinct().map { Shown(it, textsOf(it.window.decorView)) }
    }

    private val services = mutableMapOf<String, Service>()
    private var startId = 0

    /** Creates each service the app starts (binding it once, as its first bind does) and hands it the start intent. */
    fun runStartedServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = intent.component?.className ?: continue
            val service = services.getOrPut(name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get().also { it.onBind(intent) }
            }
            service.onStartCommand(intent, 0, ++startId)
        }
    }

    private fun start(intent: Intent): Activity {
        val component = intent.component ?: error("implicit intent: $intent")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun textsOf(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && !view.text.isNullOrBlank()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) } else emptyList()
        return own + children
    }

    fun screenshot(activity: Activity, file: File) {
        val decor = activity.window.decorView
        val width = if (decor.width > 0) decor.width else 720
        val height = if (decor.height > 0) decor.height else 1280
        if (decor.width == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
