/*
 * Shows a companion ad in a WebView whenever the player reports a matching metadata event, then
 * removes it after a duration taken from that metadata. configure must run before onAttach,
 * because onAttach registers this view as a player callback only if a player is already set. Each
 * new matching event discards the current ad and its pending clear timer before building a fresh
 * WebView. Listeners receive LOADED when a load is started, FAILED on a WebView error and CLOSED
 * when the timer clears the ad.
 */
package app.ads.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import adverts.AdEvent
import adverts.AdListener
import adverts.AdView
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.util.log.logDebug
import app.util.log.logError
import config.AdLayouts
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CompanionAdView(context: Context)
	: AdView(context), PlayerEventListener {
	
	companion object Factory
	
	private fun notifyCleared () {
		logDebug(this, "onBannerCleared")
		for (listener in listeners) {
			listener.onAdEvent(AdEvent(AdEvent.AdEventType.CLOSED))
		}
	}
	
	private fun notifyFailed () {
		logDebug(this, "onBannerError")
		for (listener in listeners) {
			listener.onAdEvent(AdEvent(AdEvent.AdEventType.FAILED))
		}
	}
	
	private fun notifyLoaded () {
		logDebug(this, "onBannerLoaded")
		for (listener in listeners) {
			listener.onAdEvent(AdEvent(AdEvent.AdEventType.LOADED))
		}
	}
	
	/**
	 * Single-shot timer: emits once after waiting ms milliseconds, then completes.
	 */
	private fun tickerFlow (
		ms: Long
	) = flow {
		delay(ms)
		emit(Unit)
	}
	
	private var serverHost: String? = null
	/**
	 * Stays -1 until configure supplies a zone.
	 */
	private var displayZone = -1
	/**
	 * Copy-on-write list, so a listener that removes itself during a notify loop does not disturb
	 * the iteration.
	 */
	private val listeners = CopyOnWriteArrayList<AdListener>()
	
	private var player: PlaybackController? = null
	private var clearTimer: Job? = null
	
	/**
	 * A listener already registered is ignored, so each one gets every event once.
	 */
	override fun addListener (listener: AdListener) {
		if (listener in listeners) {
			return
		}
		listeners.add(listener)
	}
	
	override fun onDetach () {
		listeners.clear()
		// Stops player callbacks so events no longer reach this detached view.
		player?.removeCallback(this)
	}
	
	override fun onAttach () {
		(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(AdLayouts.companionAd, this)
		player?.addCallback(this)
	}
	
	override fun removeListener (listener: AdListener) {
		listeners.remove(listener)
	}
	
	
	fun configure (
		serverHost: String,
		displayZone: Int,
		player: PlaybackController,
	) {
		logDebug(
			this, "init serverUrl: $serverHost, " + "displayZone: $displayZone"
		)
		this.serverHost = serverHost
		this.displayZone = displayZone
		this.player = player
	}
	
	override fun playerEventReceived (evt: PlaybackEvent) {
		if (evt.event == PlaybackEvent.PlaybackEventType.METADATA) {
			val data = evt.data
			// Only metadata with this id is handled; every other playback event is ignored.
			if (data?.getString("metadata_id") == "ad_companion_metadata_id") {
				//LOAD ADS
				removeAllViews()
				// Cancelling the previous clear timer keeps it from removing the ad built below.
				clearTimer?.cancel()
				val metaDate = evt.data?.getBundle("metadata")
				logDebug(this, "received new ad companion metadata : $metaDate")
				// The current time as cb gives each request a distinct URL; a missing ctx value
				// appears in the query as the text null.
				val url = "https://${serverHost}/afr?zone_alias=${displayZone}&context=${metaDate?.get(
					"ctx"
				)}&cb=${System.currentTimeMillis()}"
				logDebug(this, "Ad companion request url : $url")
				
				val webView = WebView(context)
				webView.layoutParams = FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT
				)
				
				val settings = webView.settings
				settings.useWideViewPort = true
				settings.loadWithOverviewMode = true
				settings.javaScriptEnabled = true
				settings.domStorageEnabled = true
				
				webView.webViewClient = object : WebViewClient() {
					override fun onPageFinished (view: WebView, url: String) {
						super.onPageFinished(view, url)
						// After each page finishes, caps every element at 100% width so the ad
						// fits the view.
						view.loadUrl(
							"javascript:(function(){ var el = document.querySelectorAll('*');\n" + "for(var i=0; i<el.length; i++){\n" + "  el[i].style.maxWidth='100%';\n" + "}})()"
						);
					}
					
					override fun onReceivedError (
						view: WebView,
						errorCode: Int,
						description: String?,
						failingUrl: String?,
					) {
						logError(
							this, "errorCode: $errorCode, " + "description: $description, " + "failingUrl: $failingUrl"
						)
						// LOADED may already have been sent for this ad before this FAILED
						// arrives.
						notifyFailed()
					}
				}
				webView.setBackgroundColor(Color.TRANSPARENT)
				
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
				webView.setBackgroundResource(android.R.color.transparent)
				
				addView(webView);
				
				webView.loadUrl(url)
				// LOADED fires as soon as the load is requested, not when the page finishes.
				notifyLoaded()

				// A duration of "5000" gives 5000 ms; a missing value or one like "abc" falls back
				// to 10000 ms.
				val timeout = try {
					metaDate?.getString("duration")?.toLong() ?: 10000
				} catch (e: NumberFormatException) {
					10000L
				}
				
				// Clears the companion ad once its duration has elapsed
				clearTimer = CoroutineScope(Dispatchers.Main).launch {
					// When the delay ends, the ad is removed, CLOSED is sent and the coroutine
					// cancels itself.
					tickerFlow(timeout).onEach {
						removeAllViews()
						notifyCleared()
						cancel()
					}.launchIn(this)
				}
			}
		}
	}
}
