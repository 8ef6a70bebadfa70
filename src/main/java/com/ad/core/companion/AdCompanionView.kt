/*
 * Shows ad companion content in a FrameLayout holding two AdWebViews, driven by a CompanionClient
 * whose Listener callbacks arrive here. onInitialized enables visibility tracking, and onUpdate
 * stores the content size and click-through URL, adds the web views if needed, sizes them and
 * loads the resource into whichever web view did not take the previous load. Size, alpha and
 * visibility changes all run refreshVisibility, which reports shown or hidden state to the client
 * and registers with it while visible. A touch-up is forwarded to the client and, for STATIC
 * content, opens the click-through URI; attaching to a window attaches the client, and detaching
 * releases it.
 */
package com.ad.core.companion

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.Keep
import i3.Logger
import k3.DisplayUtils
import n2.AbstractAreasActivityBinding
import n2.AdWebView
import n2.CompanionClient
import kotlin.math.min

@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class AdCompanionView protected constructor(context: Context) :
  FrameLayout(context), CompanionClient.Listener {

  /**
   * Callbacks to the host; shouldOverrideClickThrough and didEndDisplay are the ones this class
   * calls.
   */
  @Keep
  interface Listener {

    fun didDisplayAd(adCompanionView: AdCompanionView)

    fun willLoadAd(adCompanionView: AdCompanionView)

    fun didFailToDisplayAd(adCompanionView: AdCompanionView, error: Error)

    fun didEndDisplay(adCompanionView: AdCompanionView)

    /**
     * Returning true stops the view from calling willLeaveApplication and from launching the
     * ACTION_VIEW intent; the client's onClick has already been called either way.
     */
    fun shouldOverrideClickThrough(adCompanionView: AdCompanionView, uri: Uri): Boolean

    fun willLeaveApplication(adCompanionView: AdCompanionView)

    fun onRenderProcessGone(adCompanionView: AdCompanionView, didCrash: Boolean)
  }

  var listener: Listener? = null

  internal lateinit var companionClient: CompanionClient
    private set

  var companionId: Int = 0
    private set

  internal var contentWidth: Int? = null

  internal var contentHeight: Int? = null

  internal var clickThroughUrlString: String? = null

  private var adDisplayed: Boolean = false

  private var clickThroughEnabled: Boolean = false

  /**
   * Set by onInitialized; until then refreshVisibility returns at once, so the client hears
   * nothing about visibility.
   */
  internal var ipcInitializationDone: Boolean = false
  /**
   * True only after a successful register call; cleared when hidden or released, so the next
   * visible refresh registers again.
   */
  internal var registered: Boolean = false

  /**
   * Used unchanged whenever the content width or height is missing or not positive, so the web
   * views then fill the whole view.
   */
  private var webViewLayoutParams: LayoutParams =
    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

  internal lateinit var webClientListener: AbstractAreasActivityBinding
    private set

  internal lateinit var frontWebView: AdWebView

  internal lateinit var backWebView: AdWebView

  /**
   * Holds the web view that took the latest load. It starts as null, so the first load goes to
   * frontWebView and later loads alternate between the two.
   */
  private var webView: WebView? = null


  /**
   * Visible means shown, not fully transparent and of non-zero size. onVisible is sent on every
   * visible refresh, but register is attempted only while not registered. If register returns
   * false, the next visible refresh tries again.
   */
  private fun refreshVisibility() {
    if (!ipcInitializationDone) {
      return
    }

    val visible: Boolean =
      isShown && alpha > 0 && width > 0 && height > 0

    if (visible) {
      companionClient.onVisible()
      if (!registered) {
        registered = companionClient.register()
      }
    } else if (registered) {
      registered = false
      companionClient.onHidden()
    }
  }

  fun loadUrl(urlString: String) {
    // Loading into the other web view leaves the current one's content in place while the new page
    // loads.
    webView = if (webView == frontWebView) backWebView else frontWebView
    webView?.loadUrl(urlString)
  }

  fun loadHtml(htmlData: String) {
    webView = if (webView == frontWebView) backWebView else frontWebView
    webView?.loadDataWithBaseURL(
      null,
      htmlData,
      "text/html",
      "utf-8",
      null
    )
  }

  /**
   * Handled the same way as loadHtml: the iframe markup is loaded as an HTML document with no base
   * URL.
   */
  fun loadIFrame(iFrameData: String) {
    webView = if (webView == frontWebView) backWebView else frontWebView
    webView?.loadDataWithBaseURL(
      null,
      iFrameData,
      "text/html",
      "utf-8",
      null
    )
  }

  /**
   * Removes both web views, so the next non-empty onUpdate adds them again because childCount is
   * then 0. The click-through URL is kept.
   */
  fun reset() {
    if (adDisplayed) {
      listener?.didEndDisplay(this)
      adDisplayed = false
    }

    removeAllViews()

    contentWidth = null
    contentHeight = null
  }

  fun release() {
    registered = false
    companionClient.onHidden()
    companionClient.detach()
  }

  // Centers the content; if it is larger than the view it is scaled down keeping its aspect ratio.
  private fun updateWebViewLayoutParams(viewWidth: Int, viewHeight: Int) {
    Logger.log(
      "AdCompanionView",
      "setWebViewLayoutParams: contentWidth = " + contentWidth + ", contentHeight = " + contentHeight
    )
    // Starts from the full-size default, which stays in use when no valid content size is known.
    var layoutParams: LayoutParams = webViewLayoutParams

    val contentWidth: Int? = contentWidth
    val contentHeight: Int? = contentHeight

    if (contentWidth != null && contentHeight != null && contentWidth > 0 && contentHeight > 0) {
      val contentWidthPx = DisplayUtils.dpToPx(context, contentWidth)
      val contentHeightPx = DisplayUtils.dpToPx(context, contentHeight)

      Logger.log(
        "AdCompanionView",
        "setWebViewLayoutParams: viewWidth = $viewWidth, viewHeight = $viewHeight"
      )

      Logger.log(
        "AdCompanionView",
        "setWebViewLayoutParams: contentWidthPx = $contentWidthPx, contentHeightPx = $contentHeightPx"
      )

      // Scaling happens only when the pixel size is larger than the view in either direction. For
      // example, with a 400x300 view and a content size of 300x250, r1 = 1.333 and r2 = 1.2, so r
      // = 1.2 and the result is 360x300, centered.
      layoutParams = if (contentWidthPx > viewWidth || contentHeightPx > viewHeight) {
        val r1: Double = viewWidth / contentWidth.toDouble()
        val r2: Double = viewHeight / contentHeight.toDouble()
        val r: Double = min(r1, r2)

        val scaledContentWidthPx: Int =
          (contentWidth * r + 0.5).toInt()
        val scaledContentHeightPx: Int =
          (contentHeight * r + 0.5).toInt()
        Logger.log(
          "AdCompanionView",
          "setWebViewLayoutParams: scaledContentWidthPx = $scaledContentWidthPx, scaledContentHeightPx = $scaledContentHeightPx"
        )

        LayoutParams(
          scaledContentWidthPx,
          scaledContentHeightPx,
          Gravity.CENTER
        )
      } else {
        LayoutParams(
          contentWidthPx,
          contentHeightPx,
          Gravity.CENTER
        )
      }
    }

    // Setting layoutParams requests a new layout, and this method runs from onLayout. Posting to
    // the main looper applies the same params to both web views after the current layout pass
    // ends.
    Handler(Looper.getMainLooper()).postDelayed({
      frontWebView.layoutParams = layoutParams
      backWebView.layoutParams = layoutParams
    }, 0)
  }

  /**
   * The client is told about the click before the listener can override it. FLAG_ACTIVITY_NEW_TASK
   * lets the intent start from a context that may not be an Activity.
   */
  private fun handleClickThrough(uri: Uri) {
    companionClient.onClick()
    val listener: Listener? = listener
    if (listener == null || !listener.shouldOverrideClickThrough(this, uri)) {
      this.listener?.willLeaveApplication(this)
      val newIntent: Intent = Intent(Intent.ACTION_VIEW, uri).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
      }
      context.startActivity(newIntent)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    companionClient.attach()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    release()
  }

  /**
   * Always returns false, so touches still reach the web views. Only ACTION_UP is examined, and
   * the click-through opens only when it is enabled (STATIC content) and the trimmed URL is not
   * empty.
   */
  override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
    if (event != null) {
      when (event.action and MotionEvent.ACTION_MASK) {
        MotionEvent.ACTION_UP -> {
          companionClient.handleTouchUp(event)
          if (clickThroughEnabled) {
            val clickThrough: String? = clickThroughUrlString
            if (clickThrough?.isNotEmpty() == true) {
              val uri = Uri.parse(clickThrough)
              handleClickThrough(uri)
            }
          }
        }
      }
    }

    return false
  }

  override fun onInitialized(id: Int) {
    ipcInitializationDone = true
    refreshVisibility()
  }

  override fun onUpdate(
    id: Int,
    shouldUpdate: Boolean,
    resource: String?,
    resourceType: CompanionResourceType?,
    clickThrough: String?,
    width: Int?,
    height: Int?,
  ) {
    Logger.log(
      "AdCompanionView",
      "onUpdate: [" + companionId + "] companionResourceType = " + resourceType
    )

    // When shouldUpdate is false, nothing changes, not even the click-through URL.
    if (!shouldUpdate) {
      return
    }

    // Stored before the null check below, so an update with no resource still replaces the URL.
    this.clickThroughUrlString = clickThrough?.trim()

    if (resource == null || resourceType == null) {
      reset()
      return
    }

    this.contentWidth = width
    this.contentHeight = height

    if (childCount == 0) {
      addView(frontWebView)
      addView(backWebView)
    }

    // Uses the current size, which is 0x0 before the first layout; onLayout recomputes it later
    // with real bounds.
    updateWebViewLayoutParams(
      viewWidth = getWidth(),
      viewHeight = getHeight(),
    )

    // Cleared first so that only a STATIC resource makes touches open the click-through URL; HTML
    // and IFRAME content handle their own clicks.
    clickThroughEnabled = false

    when (resourceType) {
      CompanionResourceType.STATIC -> {
        clickThroughEnabled = true
        loadUrl(resource)
      }

      CompanionResourceType.HTML -> {
        loadHtml(resource)
      }

      CompanionResourceType.IFRAME -> {
        loadIFrame(resource)
      }
    }
  }

  /**
   * The params are recomputed from the new bounds before the children are laid out.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    updateWebViewLayoutParams(
      viewWidth = (right - left),
      viewHeight = (bottom - top),
    )

    super.onLayout(changed, left, top, right, bottom)
  }

  override fun onSetAlpha(alpha: Int): Boolean {
    val retValue: Boolean = super.onSetAlpha(alpha)
    refreshVisibility()
    return retValue
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    refreshVisibility()
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)
    refreshVisibility()
  }

  companion object
}
