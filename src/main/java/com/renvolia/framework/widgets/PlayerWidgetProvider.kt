/*
 * Redraws the widget from the player's current state. onReceive sends a FORCED_UPDATE that carries
 * an id array straight to onUpdate, and hands every other broadcast to the base provider. onUpdate
 * reads the detail and playback state from Player. It builds one RemoteViews holding the texts,
 * the button visibility and a broadcast PendingIntent per button, then pushes it to the given ids.
 */
package com.renvolia.framework.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.media2.Player
import app.model.player.isActiveAndDisabled
import app.model.player.isActiveAndEnabled
import app.util.log.logDebug
import app.widget.R
import com.renvolia.framework.player.widget.WidgetActionReceiver

/**
 * The home-screen widget. It shows the title and text of the player's notification, with play,
 * pause or stop chosen as the notification chooses them, and each button sends its action to
 * [WidgetActionReceiver]. WidgetUpdater finds it by its APPWIDGET_UPDATE filter and sends it
 * FORCED_UPDATE with the ids placed.
 */
class PlayerWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Each view id maps to a suffix that is appended to the receiver's class name to form the
         * broadcast action. mapOf keeps this order, so each button's position gives it a stable
         * request code.
         */
        private val buttons = mapOf(
            R.id.widget_previous to ".action.PREVIOUS",
            R.id.widget_rewind to ".action.REWIND",
            R.id.widget_play to ".action.PLAY",
            R.id.widget_pause to ".action.PAUSE",
            R.id.widget_stop to ".action.STOP",
            R.id.widget_forward to ".action.FORWARD",
            R.id.widget_next to ".action.NEXT",
            R.id.widget_disconnect to ".action.DISCONNECT"
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        val ids = intent.getIntArrayExtra("widget_provider_widget_ids")
        // Without the id array, even a FORCED_UPDATE goes to the base provider.
        if (intent.action == "FORCED_UPDATE" && ids != null) onUpdate(context, AppWidgetManager.getInstance(context), ids)
        else super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        logDebug(this, "onUpdate")
        val detail = Player.getDetail()
        val state = Player.getPlaybackState()
        // With no detail, canPause is false and the title falls back to the app name.
        val canPause = detail?.canPause == true
        val views = RemoteViews(context.packageName, R.layout.widget_player)
        views.setTextViewText(R.id.widget_title, detail?.messageTitle ?: context.getString(R.string.app_name))
        views.setTextViewText(R.id.widget_text, detail?.messageText.orEmpty())
        views.setViewVisibility(R.id.widget_pause, visibleIf(state.isActiveAndEnabled(canPause)))
        views.setViewVisibility(R.id.widget_stop, visibleIf(state.isActiveAndDisabled(canPause)))
        // Play shows only when neither pause nor stop does.
        views.setViewVisibility(R.id.widget_play, visibleIf(!state.isActiveAndEnabled(canPause) && !state.isActiveAndDisabled(canPause)))
        // Hidden when detail is null or showProgress is false.
        views.setViewVisibility(R.id.widget_disconnect, visibleIf(detail?.showProgress == true))
        buttons.entries.forEachIndexed { index, (id, action) ->
            val intent = Intent(context, WidgetActionReceiver::class.java).setAction(WidgetActionReceiver::class.java.name + action)
            // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent in place, and FLAG_IMMUTABLE
            // keeps the receiving side from altering the intent.
            views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        // Every given id receives the same views, so all placed widgets show the same state.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE
}
