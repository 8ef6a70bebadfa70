package com.ad.core.companion.ipc

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import android.os.RemoteException
import android.view.MotionEvent
import com.ad.core.companion.CompanionResourceType
import i3.Logger
import h3.MessageType
import k3.DisplayUtils
import n2.CompanionClient
import n2.CompanionHandler
import n2.CompanionRegistry
import java.lang.ref.WeakReference

class AdCompanionService : Service(), CompanionClient.Listener {

  private var boundMessengers: MutableMap<Int, Messenger> = mutableMapOf()

  private var clientMessengers: MutableMap<Int, Messenger> = mutableMapOf()

  private var companionHandlers: MutableMap<Int, CompanionHandler> = mutableMapOf()

  private fun parseCompanionId(intent: Intent): Int? {
    return intent.dataString
      ?.takeIf { it.startsWith("content://") }
      ?.let { intent.dataString }
      ?.substring(10)
      ?.toIntOrNull()
  }

  /**
   * Releases the handler before removing it; the bound Messenger stays in boundMessengers.
   */
  private fun removeCompanion(id: Int) {
    companionHandlers[id]?.release()
    clientMessengers.remove(id)
    companionHandlers.remove(id)
  }

  /**
   * A bind whose id can't be parsed returns no binder. A repeat bind for the same id replaces both
   * its Messenger and its handler.
   */
  override fun onBind(intent: Intent): IBinder? {
    return parseCompanionId(intent)?.also { id ->
      val incomingMessenger: Messenger = Messenger(IncomingHandler(this))
      boundMessengers[id] = incomingMessenger

      companionHandlers[id] = CompanionHandler(id)
      companionHandlers[id]?.attach(this)
    }?.let { id ->
      boundMessengers[id]?.binder

    }
  }

  override fun onCreate() {
    super.onCreate()

  }

  override fun onDestroy() {
    boundMessengers.clear()
    clientMessengers.clear()
    companionHandlers.clear()

    super.onDestroy()
  }

  /**
   * Builds a fresh handler, since onUnbind released the old one; the system reuses the binder that
   * onBind returned earlier.
   */
  override fun onRebind(intent: Intent) {
    parseCompanionId(intent)?.also { id ->
      companionHandlers[id] = CompanionHandler(id)
      companionHandlers[id]?.attach(this)
    }
  }

  override fun onUnbind(intent: Intent): Boolean {
    parseCompanionId(intent)?.also { id ->
      removeCompanion(id)
    }

    // Returning true asks the system to call onRebind, not onBind, when a client binds again with
    // the same intent.
    return true
  }

  override fun onInitialized(id: Int) {
    sendMessageToClient(
      id = id,
      msgType = MessageType.MSG_INITIALIZE_RESPONSE,
      arg1 = 0,
      bundle = null,
    )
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
    // The Bundle holds no null ints, so a missing resource type, width or height is sent as -1.
    val bundle: Bundle = Bundle().apply {
      putBoolean("shouldUpdate", shouldUpdate)
      putString("companionResource", resource)
      putInt("companionResourceType", resourceType?.rawValue ?: -1)
      putString("companionClickThrough", clickThrough)
      putInt("companionWidth", width ?: -1)
      putInt("companionHeight", height ?: -1)
    }
    sendMessageToClient(
      id = id,
      msgType = MessageType.MSG_CHECK_FOR_NEW_DATA_RESPONSE,
      arg1 = 0,
      bundle = bundle,
    )
  }

  /**
   * Returns the live map, so changes made by callers alter the service's own state.
   */
  fun getCompanions(): MutableMap<Int, CompanionHandler> {
    return companionHandlers
  }

  fun getClientMessengers(): MutableMap<Int, Messenger> {
    return clientMessengers
  }

  fun sendMessageToClient(
    id: Int,
    msgType: MessageType,
    arg1: Int,
    bundle: Bundle?,
  ) {
    try {
      // arg2 is always 0 in replies. If no client Messenger has been recorded for the id, the
      // message is not sent.
      val message: Message = Message.obtain(null, msgType.code, arg1, 0)
      if (bundle != null) {
        message.data = bundle
      }

      clientMessengers[id]?.send(message)
    } catch (exception: RemoteException) {
      Logger.error("AdCompanionService",
        "sendMessageToClient: [" + id + "]: RemoteException " + "while sending message to view: " + DisplayUtils.describe(exception)
      )

      // A RemoteException means the receiving side could not be reached, so the companion's
      // handler and client Messenger are dropped.
      removeCompanion(id)
      exception.printStackTrace()
    }
  }

  class IncomingHandler(adCompanionService: AdCompanionService) :

    Handler(Looper.getMainLooper()) {

    /**
     * A weak reference keeps pending messages on the main looper from holding the service. Once
     * the service is collected, every branch below does nothing.
     */
    private val serviceRef: WeakReference<AdCompanionService> =
      WeakReference(adCompanionService)

    override fun handleMessage(msg: Message) {
      val service = serviceRef.get()

      when (msg.what) {
        MessageType.MSG_SEND_CLIENT_MESSENGER.code -> {
          // The client's replyTo Messenger becomes the reply channel for the id in arg2, replacing
          // any earlier one.
          service?.getClientMessengers()?.put(msg.arg2, msg.replyTo)
        }

        MessageType.MSG_INITIALIZE_REQUEST.code -> {
          service?.getCompanions()?.get(msg.arg2)?.initialize()
        }

        MessageType.MSG_REGISTER_REQUEST.code -> {
          service?.getCompanions()?.get(msg.arg2)?.also { handler ->
            CompanionRegistry.get().register(handler)
          }
        }

        MessageType.MSG_UNREGISTER_REQUEST.code -> {
          service?.getCompanions()?.get(msg.arg2)?.also { handler ->
            CompanionRegistry.get().unregister(handler)
          }
        }

        MessageType.MSG_FIRE_CREATED_VIEW_TRACKINGS_REQUEST.code -> {
          service?.getCompanions()?.get(msg.arg2)?.fireCreatedViewTrackings()
        }

        MessageType.MSG_FIRE_CLICK_TRACKINGS_REQUEST.code -> {
          service?.getCompanions()?.get(msg.arg2)?.fireClickTrackings()
        }

        MessageType.MSG_NOTIFY_MOTION_EVENT_UP_REQUEST.code -> {
          // A message without a MotionEvent under "event" is ignored.
          val event: MotionEvent = msg.data
            .getParcelable<Parcelable>("event") as? MotionEvent
              ?: return

          service?.getCompanions()?.get(msg.arg2)
            ?.onMotionEventUp(event)
        }

        MessageType.MSG_ON_CONTENT_FAILURE_TO_LOAD_REQUEST.code -> {
          // -1 is the missing-value marker and becomes null before it reaches the handler.
          val errorCode: Int? = msg.data
            .getInt("errorCode", -1)
            .takeIf { code -> code != -1 }

          val errorDescription: String? = msg.data
            .getString("errorDescription")

          service?.getCompanions()?.get(msg.arg2)
            ?.onContentFailureToLoad(errorCode, errorDescription)
        }

        MessageType.MSG_CHECK_FOR_NEW_DATA_REQUEST.code -> {
          service?.getCompanions()?.get(msg.arg2)?.checkForNewData()
        }

        else -> {
          super.handleMessage(msg)
        }
      }
    }
  }
}
