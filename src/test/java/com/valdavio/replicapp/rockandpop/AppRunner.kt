package com.valdavio.replicapp.rockandpop

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TimePickerDialog
import android.app.UiModeManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media.MediaBrowserServiceCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.media2.Player
import app.mediasession.MediaSessionHandler
import castreceiver.CastReceiver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renvolia.templateapp.view.activity.intro.IntroActivity
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import signin.SignInService
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.time.Instant
import java.time.ZoneId

/**
 * Starts the app the way Android does under Robolectric: the manifest's Application is already
 * created by the runner; this launches the launcher activity (with an optional data URI), then
 * lets the main looper run, following every activity the app starts, until the screen settles.
 * [step] then acts as the user's hand: taps a text, presses back, types, or lets time pass.
 */
object AppRunner {

    class Shown(val activity: Activity, val texts: List<String>)

    /** The app's activities, oldest first, with their controllers, as Android's task stack holds them. */
    private val stack = mutableListOf<ActivityController<out Activity>>()

    /** Intents that leave the app (no activity of the app takes them), in the order they were sent. */
    val outgoing = mutableListOf<Intent>()

    fun launch(uri: String? = null, settleMillis: Long = 3000, timeoutMillis: Long = 60000): List<Shown> {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        if (!uri.isNullOrEmpty()) launch.data = Uri.parse(uri)
        val activities = mutableListOf<Activity>()
        activities += open(launch)!!
        activities += settle(settleMillis, timeoutMillis)
        // On a busy machine the start's feeds can outlast the quiet window: a start still on its intro
        // screen with nothing to answer gets a few more windows.
        for (i in 1..3) if (top() is IntroActivity && dialog() == null) activities += settle(settleMillis, timeoutMillis)
        return activities.distinct().map { Shown(it, textsOf(it.window.decorView)) }
    }

    /**
     * Lets the main looper run, runs the services the app starts and opens the activities it starts,
     * until nothing new has happened for [settleMillis]; returns the activities opened.
     */
    fun settle(settleMillis: Long = 3000, timeoutMillis: Long = 60000): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val looper = shadowOf(Looper.getMainLooper())
        val opened = mutableListOf<Activity>()
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < settleMillis) {
            looper.idleFor(Duration.ofMillis(100))
            drawFrame()
            runStartedServices()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                open(next)?.let { opened += it }
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(50)
            }
            if (closeFinished()) quietSince = System.currentTimeMillis()
        }
        looper.idle()
        return opened
    }

    private var frame: Bitmap? = null

    /**
     * Draws the top window as Android draws a frame while its looper runs: an image set since the
     * last frame starts its cross-fade then, so the screenshots show it once the fade's time has passed.
     */
    private fun drawFrame() {
        listOfNotNull(top()?.window, dialog()?.window).map { it.decorView }.filter { it.width > 0 && it.height > 0 }.forEach { decor ->
            val bitmap = frame?.takeIf { it.width >= decor.width && it.height >= decor.height }
                ?: Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { frame = it }
            decor.draw(Canvas(bitmap))
        }
    }

    /** Settles, half a second at a time, until [done] holds or a minute has passed. */
    fun settleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) settle(500)
    }

    private val services = mutableMapOf<String, Service>()
    private var startId = 0

    /** Creates each service the app starts (binding it once, as its first bind does, with that bind's intent) and hands it the start intent. */
    fun runStartedServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = intent.component?.className ?: continue
            val service = services.getOrPut(name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get().also { it.onBind((app as? StartApplication)?.bindIntents?.get(name) ?: intent) }
            }
            // Robolectric lists a bind among the started services too: Android creates the service for it, but starts none.
            if ((app as? StartApplication)?.binds?.any { it === intent } != true) service.onStartCommand(intent, 0, ++startId)
        }
    }

    /** Opens the app's activity that takes [intent], pausing and stopping the one below; an intent no activity of the app takes leaves the app. */
    private fun open(intent: Intent): Activity? {
        val app = RuntimeEnvironment.getApplication()
        val info = intent.component?.takeIf { it.packageName == app.packageName }?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        if (info == null) {
            outgoing += intent
            println("== intent out: ${describe(intent)}")
            // The system's page for exact alarms: the user allows them.
            if (intent.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM) ShadowAlarmManager.setCanScheduleExactAlarms(true)
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info) as Class<Activity>
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.get().finish() }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            stack.indexOfLast { it.get().javaClass == cls }.takeIf { it >= 0 }?.let { index -> stack.drop(index).forEach { it.get().finish() } }
        }
        val below = stack.lastOrNull()?.takeUnless { it.get().isFinishing }
        below?.pause()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack += controller
        below?.stop()
        closeFinished()
        return controller.get()
    }

    /** Destroys the activities that finished; the one that comes to the top again is restarted and resumed. */
    private fun closeFinished(): Boolean {
        // As on Android, a finished activity goes once the one it started exists.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) return false
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isEmpty()) return false
        val wasTop = stack.last()
        finished.forEach { it.pause().stop().destroy() }
        stack.removeAll(finished)
        val top = stack.lastOrNull()
        if (top != null && wasTop in finished) top.restart().resume()
        return true
    }

    /** The system's part when the device turns: the top activity is made again from its saved state. */
    fun recreate() {
        stack.last().recreate()
        settle()
    }

    /** The activity on top, or null once the app has closed its last one. */
    fun top(): Activity? = stack.lastOrNull()?.get()

    /** The dialog (or bottom sheet) showing over the top activity, if any. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** Runs one step of the start command, then lets the screen settle. */
    fun step(step: String) {
        when {
            step == "back" -> back()
            step.startsWith("type:") -> type(step.removePrefix("type:"))
            step.startsWith("wait:") -> wait(step.removePrefix("wait:").trim().toDouble())
            step.startsWith("time:") -> time(step.removePrefix("time:").trim())
            step.startsWith("push:") -> push(File(step.removePrefix("push:").trim()))
            step == "shake" -> shake()
            step.startsWith("notification:") -> notification(step.removePrefix("notification:").trim())
            step.startsWith("media:") -> media(step.removePrefix("media:").trim())
            step.startsWith("widget:") -> widget(step.removePrefix("widget:").trim())
            step == "auto:" -> auto()
            step.startsWith("cast:") -> cast(step.removePrefix("cast:").trim())
            step.startsWith("permission:") -> permission(step.removePrefix("permission:").trim() == "allow")
            step.startsWith("location:") -> location(step.removePrefix("location:").trim())
            step.startsWith("press:") -> press(step.removePrefix("press:").trim())
            step.startsWith("signin:") -> signIn(step.removePrefix("signin:").trim())
            step == "release" -> release()
            else -> tap(step)
        }
        settle()
    }

    private fun back() {
        val dialog = dialog()
        if (dialog != null) dialog.onBackPressed()
        else (top() ?: error("back: the app has no activity left")).onBackPressed()
    }

    /**
     * The sign-in services' part: on a web page on screen (the SSO server's sign-in page) the user
     * sends its form with this name and the page follows the server's redirect, as a web engine
     * would; else the user signs in at the account's identity provider (SignInService).
     */
    private fun signIn(user: String) {
        val web = top()?.window?.decorView?.let { decor -> find(decor) { it is WebView && it.isShown } } as WebView?
            ?: return SignInService.signIn(user)
        val page = shadowOf(web).lastLoadedUrl
        val form = URL("$page&user=${URLEncoder.encode(user, "UTF-8")}").openConnection() as HttpURLConnection
        form.instanceFollowRedirects = false
        val location = form.getHeaderField("Location") ?: error("signin: $page answered ${form.responseCode}, no redirect")
        form.disconnect()
        // From here the pages the web view loads finish loading, as they would in a browser
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        if (!shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, location)) web.loadUrl(location)
    }

    /** Taps the first view on screen (a dialog over the activity first) that shows [text] or has it as content description. */
    private fun tap(text: String) {
        var target: View = showing(text)
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
    }

    /** The view the finger holds down since press:, until release lifts it. */
    private var pressed: View? = null

    /** Puts a finger down on the view that shows [text] and holds it there (the record button records while held). */
    private fun press(text: String) {
        pressed = showing(text).also { it.dispatchTouchEvent(touch(it, MotionEvent.ACTION_DOWN)) }
    }

    private fun release() {
        val view = pressed ?: error("release: no finger is down")
        view.dispatchTouchEvent(touch(view, MotionEvent.ACTION_UP))
        pressed = null
    }

    private fun touch(view: View, action: Int): MotionEvent =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, view.width / 2f, view.height / 2f, 0)

    /** The system's permission prompt: the user allows (or denies) what the top activity asked for last. */
    private fun permission(allow: Boolean) {
        val activity = top() ?: error("permission: the app has no activity left")
        val request = shadowOf(activity).lastRequestedPermission ?: error("permission: the app asked for none")
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    /**
     * The device's part for location: the user allows the app its location (answering the app's prompt for it, if
     * one is showing) and the platform's GPS provider reports [latLon] ("lat,lon") as its last and current fix.
     */
    private fun location(latLon: String) {
        val app = RuntimeEnvironment.getApplication()
        val (lat, lon) = latLon.split(',').map { it.trim().toDouble() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })
        val asked = top()?.let { shadowOf(it).lastRequestedPermission }
            ?.takeIf { request -> request.requestedPermissions.any { app.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED } }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (asked != null && asked.requestedPermissions.any { it.contains("LOCATION") }) permission(true)
    }

    /** The first view on screen (a dialog over the activity first) that shows [text], scrolling the lists to reach it. */
    private fun showing(text: String, tries: Int = 3): View = try {
        find(text)
    } catch (e: IllegalStateException) {
        // The screen may still be loading what shows it (a busy machine): waits as a user would, then looks again.
        if (tries <= 1) throw e
        settle(1000)
        showing(text, tries - 1)
    }

    private fun find(text: String): View {
        val roots = listOfNotNull(dialog()?.window?.decorView, top()?.window?.decorView)
        fun found() = roots.firstNotNullOfOrNull { find(it) { v -> shows(v, text) } }
            ?: roots.firstNotNullOfOrNull { find(it) { v -> shows(v, text, ignoreCase = true) } }
        var view = found()
        // As a hand would, scrolls the lists on screen, the one drawn on top first, until one shows the text.
        while (view == null) {
            val list = roots.flatMap { lists(it) }.lastOrNull { it.canScrollVertically(1) } ?: break
            list.scrollBy(0, list.height / 2)
            // The rows that come in are bound on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            view = found()
        }
        // Then swipes the pagers on screen (the home's hero) a page on, a few pages at most.
        var swipes = 0
        while (view == null && swipes++ < 5) {
            val pager = roots.flatMap { pagers(it) }.firstOrNull { it.currentItem < (it.adapter?.itemCount ?: 0) - 1 } ?: break
            pager.currentItem = pager.currentItem + 1
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            view = found()
        }
        return view ?: error("nothing on screen shows this text")
    }

    private fun shows(view: View, text: String, ignoreCase: Boolean = false): Boolean =
        (view is TextView && view.text?.toString()?.trim().equals(text, ignoreCase)) ||
            view.contentDescription?.toString()?.trim().equals(text, ignoreCase)

    private fun lists(view: View): List<RecyclerView> =
        if (view.visibility != View.VISIBLE) emptyList()
        else listOfNotNull(view as? RecyclerView) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lists(group.getChildAt(it)) } } ?: emptyList())

    private fun pagers(view: View): List<ViewPager2> =
        if (view.visibility != View.VISIBLE) emptyList()
        else listOfNotNull(view as? ViewPager2) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { pagers(group.getChildAt(it)) } } ?: emptyList())

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Types into the focused text field (or the first one) and presses the keyboard's search action. */
    private fun type(text: String) {
        val root = dialog()?.window?.decorView ?: top()?.window?.decorView ?: error("type: the app has no activity left")
        val field = (root.findFocus() as? EditText) ?: find(root) { it is EditText } as EditText?
            ?: error("type: no text field on screen")
        field.requestFocus()
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Sets the time picker showing to [time], HH:mm or +N (N minutes from now on the app's wall clock), as the user turns its dial. */
    private fun time(time: String) {
        val picker = dialog() as? TimePickerDialog ?: error("time: no time picker on screen")
        val at = if (time.startsWith("+")) Instant.ofEpochMilli(wallClock()).atZone(ZoneId.systemDefault()).toLocalTime().plusMinutes(time.drop(1).toLong())
            else java.time.LocalTime.parse(time)
        picker.updateTime(at.hour, at.minute)
    }

    /** The time the wait steps have let pass; the wall clock (RTC) alarms are due by the machine's clock plus this. */
    private var waitedMillis = 0L

    /**
     * The wall clock alarms already delivered, by their intent and minute. The app's own clock (java.util's) does not
     * move with the wait steps, so an alarm it sets again for the same minute while handling it would be due again.
     */
    private val delivered = mutableSetOf<Pair<PendingIntent?, Long>>()

    private fun wallClock() = Instant.now().toEpochMilli() + waitedMillis

    /** Lets [seconds] pass on the app's clocks and loopers, delivering the alarms that fall due, as Android would. */
    private fun wait(seconds: Double) {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.elapsedRealtime() + (seconds * 1000).toLong()
        while (SystemClock.elapsedRealtime() < end) {
            val step = minOf(100L, end - SystemClock.elapsedRealtime())
            looper.idleFor(Duration.ofMillis(step))
            waitedMillis += step
            alarms.scheduledAlarms.filter {
                val rtc = it.type == AlarmManager.RTC || it.type == AlarmManager.RTC_WAKEUP
                if (rtc) it.triggerAtMs <= wallClock() && delivered.add(it.operation to it.triggerAtMs / 60000) else it.triggerAtMs <= SystemClock.elapsedRealtime()
            }.forEach { alarms.fireAlarm(it) }
            runStartedServices()
            shadowOf(app).nextStartedActivity?.let { open(it) }
            closeFinished()
        }
    }

    /**
     * The messaging server's part: delivers the message in [file] (JSON: from, notification {title, body}, data {...})
     * to the app's messaging service, as Firebase hands it a RemoteMessage, then prints the notifications posted.
     */
    fun push(file: File) {
        val app = RuntimeEnvironment.getApplication()
        val json = JSONObject(file.readText())
        val bundle = Bundle().apply {
            putString("from", json.optString("from", "/topics/${app.packageName}_android"))
            json.optJSONObject("notification")?.let { putString("gcm.n.e", "1"); putString("gcm.n.title", it.optString("title")); putString("gcm.n.body", it.optString("body")) }
            json.optJSONObject("data")?.let { data -> data.keys().forEach { putString(it, data.getString(it)) } }
        }
        val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .firstOrNull()?.serviceInfo?.name ?: error("push: no messaging service in the manifest")
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        service.onMessageReceived(RemoteMessage(bundle))
        settle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        posted.forEach { println("== notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}") }
    }

    /** The notifications the app has posted. */
    fun notifications(): List<Notification> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    /** Presses the action titled [text] of a posted notification, or else opens the notification whose title is [text]. */
    private fun notification(text: String) {
        val posted = notifications()
        val action = posted.flatMap { it.actions.orEmpty().toList() }.firstOrNull { it.title?.toString() == text }
        val intent = action?.actionIntent
            ?: posted.lastOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == text }?.contentIntent
            ?: error("no posted notification has this title or action")
        intent.send()
    }

    /**
     * Sends [control] (play, pause, stop, next or previous) to the app's media session. Robolectric's
     * MediaController does not carry transport controls to the session, so they go to the session's
     * callback, as Android hands them on.
     */
    private fun media(control: String) {
        when (control) {
            "play" -> MediaSessionHandler.onPlay()
            "pause" -> MediaSessionHandler.onPause()
            "stop" -> MediaSessionHandler.onStop()
            "next" -> MediaSessionHandler.onSkipToNext()
            "previous" -> MediaSessionHandler.onSkipToPrevious()
            else -> error("media: play, pause, stop, next or previous")
        }
    }

    /**
     * The cast device's part (the stand-in receiver, stubs/cast): with no cast session on, taps the toolbar's media
     * route button and, in the chooser it opens, the receiver [device] (none: the stand-in's own); then prints what the
     * receiver shows: its player's state and the media loaded, with its title and URL.
     */
    fun cast(device: String): String {
        if (CastReceiver.device()?.isConnected != true) {
            // The toolbar's button comes with the home, which a busy machine shows late.
            fun button() = top()?.window?.decorView?.let { decor -> find(decor) { it is MediaRouteButton } }
            settleUntil { button() != null }
            (button() ?: error("cast: no media route button on screen")).performClick()
            settle()
            // The chooser lists the devices in a list view, which takes the tap on a row.
            var row = showing(device.ifEmpty { CastReceiver.NAME })
            while (row.parent !is AdapterView<*> && row.parent is View) row = row.parent as View
            val list = row.parent as? AdapterView<*> ?: error("cast: the chooser lists no such device")
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
            settle()
        }
        return (CastReceiver.device()?.shows() ?: "no cast device found").also { println("== cast: $it") }
    }

    /** The widget the home screen holds, placed by the first widget: step. */
    private var widgetId: Int? = null

    /**
     * The home screen's part: places the app's widget (its provider's initial layout) once, presses the widget's
     * button described [button] (none for a look), which sends its PendingIntent, delivers the widget's updates
     * that fall due and prints what the widget shows: its texts and the buttons it shows.
     */
    fun widget(button: String): List<String> {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgetId ?: run {
            val info = app.packageManager.queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), PackageManager.GET_META_DATA)
                .firstOrNull()?.activityInfo ?: error("widget: no widget provider in the manifest")
            val xml = app.resources.getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
            while (xml.name != "appwidget-provider") xml.next()
            @Suppress("UNCHECKED_CAST")
            widgets.createWidget(Class.forName(info.name) as Class<AppWidgetProvider>, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0))
        }.also { widgetId = it }
        if (button.isNotEmpty()) {
            (find(widgets.getViewFor(id)) { it.contentDescription?.toString() == button } ?: error("the widget shows no such button")).performClick()
            settle()
        }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.scheduledAlarms.filter { it.triggerAtMs <= wallClock() && it.operation?.let { op -> shadowOf(op).savedIntent.action } == "FORCED_UPDATE" }
            .forEach { alarms.fireAlarm(it) }
        shadowOf(Looper.getMainLooper()).idle()
        val shown = mutableListOf<String>()
        find(widgets.getViewFor(id)) { if (it.isClickable) shown += "[${it.contentDescription}]" else if (it is TextView && !it.text.isNullOrBlank()) shown += it.text.toString(); false }
        return shown.also { println("== widget: ${it.joinToString(" ")}") }
    }

    /** The car's browser, connected to the app's media browser service by the first auto: step. */
    private var car: MediaBrowserCompat? = null

    /**
     * The car's part (the head unit): the phone goes into the car UI mode, as Android Auto puts it while it projects,
     * and the car connects a MediaBrowserCompat to the app's media browser service (bound to the service's binder),
     * browses the root and the lists under it (three levels), printing what it shows ("title >" for a list), then plays
     * the first station under the root's first tab: its play-from-media-id goes to the callback the session holds, as
     * the system hands a transport control on. Returns the lines printed.
     */
    fun auto(): List<String> {
        val app = RuntimeEnvironment.getApplication()
        app.getSystemService(UiModeManager::class.java).enableCarMode(0)
        val browser = car ?: run {
            val name = app.packageManager.queryIntentServices(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(app.packageName), 0)
                .firstOrNull()?.serviceInfo?.name ?: error("auto: no media browser service in the manifest")
            val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(ComponentName(app, name))
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get()
            services[name] = service
            shadowOf(app).setComponentNameAndServiceForBindService(intent.component, service.onBind(intent))
            MediaBrowserCompat(app, intent.component!!, MediaBrowserCompat.ConnectionCallback(), null).also { it.connect() }
        }.also { car = it }
        settleUntil { browser.isConnected }
        if (!browser.isConnected) error("auto: the media browser service did not connect")
        val shown = mutableListOf<String>()
        fun browse(parentId: String, depth: Int): List<MediaBrowserCompat.MediaItem> {
            val items = children(browser, parentId)
            items.forEach { item ->
                shown += "  ".repeat(depth) + item.description.title + if (item.isBrowsable) " >" else ""
                if (item.isBrowsable && depth < 2) browse(item.mediaId!!, depth + 1)
            }
            return items
        }
        val tabs = browse(browser.root, 0)
        shown.forEach { println("== car: $it") }
        fun firstPlayable(items: List<MediaBrowserCompat.MediaItem>): MediaBrowserCompat.MediaItem? =
            items.firstNotNullOfOrNull { if (it.isPlayable) it else if (it.isBrowsable) firstPlayable(children(browser, it.mediaId!!)) else null }
        val station = firstPlayable(listOfNotNull(tabs.firstOrNull())) ?: error("auto: the car lists no station")
        println("== car plays: ${station.description.title} (${station.mediaId})")
        val session = MediaSessionHandler::class.java.getDeclaredField("mediaSession").apply { isAccessible = true }.get(MediaSessionHandler) as MediaSessionCompat
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(session)
        val callback = impl.javaClass.getMethod("getCallback").apply { isAccessible = true }.invoke(impl) as MediaSessionCompat.Callback
        callback.onPlayFromMediaId(station.mediaId, null)
        settle()
        println("== player: ${Player.getPlaybackState()} ${Player.getCurrentService()?.title}")
        return shown
    }

    /** The list under [parentId], as the car's subscription receives it. */
    private fun children(browser: MediaBrowserCompat, parentId: String): List<MediaBrowserCompat.MediaItem> {
        var loaded: List<MediaBrowserCompat.MediaItem>? = null
        val callback = object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                loaded = children.toList()
            }
        }
        browser.subscribe(parentId, callback)
        settleUntil { loaded != null }
        browser.unsubscribe(parentId, callback)
        return loaded ?: error("auto: the list $parentId did not load")
    }

    /** The accelerometer's part: three shakes of about 3 g, 300 ms apart, to the listeners the app registered. */
    private fun shake() {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        repeat(3) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(floatArrayOf(0f, 0f, 3 * SensorManager.GRAVITY_EARTH)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
    }

    private fun describe(intent: Intent): String {
        val extras = intent.extras?.let { bundle ->
            bundle.keySet().joinToString(", ", "{", "}") { key ->
                // A chooser's intent and the extras' arrays (recipients, attachments) print whole.
                "$key=" + when (val value = bundle.get(key)) { is Intent -> "(${describe(value)})"; is Array<*> -> value.contentToString(); is List<*> -> value.toString(); else -> value.toString().take(80) }
            }
        }
        return listOfNotNull(intent.action, intent.dataString, intent.component?.flattenToShortString(), extras).joinToString(" ")
    }

    /** The fragments showing in [activity], outermost first. */
    fun fragmentsOf(activity: Activity): List<String> {
        fun visible(fragments: List<Fragment>): List<String> = fragments.filter { it.isVisible }
            .flatMap { listOf(it.javaClass.simpleName) + visible(it.childFragmentManager.fragments) }
        return if (activity is FragmentActivity) visible(activity.supportFragmentManager.fragments) else emptyList()
    }

    /** The fragments of the top activity, nested ones included. */
    fun allFragments(): List<Fragment> {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all((top() as FragmentActivity).supportFragmentManager.fragments)
    }

    /** The one fragment of type [T] in the top activity. */
    inline fun <reified T : Fragment> shown(): T = allFragments().filterIsInstance<T>().single()

    fun textsOf(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && !view.text.isNullOrBlank()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) } else emptyList()
        return own + children
    }

    fun screenshot(activity: Activity, file: File) = screenshot(activity.window.decorView, file)

    fun screenshot(decor: View, file: File) {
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
