/*
 * A bound service that runs a foreground tracker for its process and reports changes to one client
 * over a Messenger. The client first sends its reply Messenger, then an initialize request that
 * starts the model. After that, each foreground change becomes a MSG_FOREGROUND_STATUS_RESPONSE
 * message with arg1 set to 1 or 0. Binding and rebinding each create a fresh model and attach the
 * bridge, while unbinding, destruction or a failed send tears them down.
 */
package com.ad.core.multiprocess.ipc

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.ad.core.multiprocess.internal.ProcessIpcModel
import logging.Logger
import java.lang.ref.WeakReference
import errors.Exceptions
import ipcmodel.IpcModel
import messages.MessageType
import bridge.ProcessBridge

internal class ProcessIpcService : Service(), IpcModel.Listener {

    /**
     * Runs on the main looper and holds the service weakly, so a queued message does not keep a
     * destroyed service alive. Once the service is collected, both known messages do nothing.
     */
    class IncomingHandler(
        processIpcService: ProcessIpcService
    ) : Handler(Looper.getMainLooper()) {

        private val serviceRef = WeakReference<ProcessIpcService>(processIpcService)

        override fun handleMessage(msg: Message) {
            Logger.debug(
                tag = "ProcessIpcService",
                message = "ServiceIncomingHandler:handleMessage: " +
                        "receiving msg what = ${msg.what} - ${MessageType.values().find {
                            it.value == msg.what
                        }}, " +
                        "arg1 = ${msg.arg1}, " +
                        "arg2 = ${msg.arg2}, " +
                        "data = ${msg.data}, " +
                        "replyTo = ${msg.replyTo}"
            )
            val service = serviceRef.get()
            when (msg.what) {
                MessageType.MSG_SEND_CLIENT_MESSENGER.value -> {
                    service?.setClientMessenger(msg.replyTo)
                }
                MessageType.MSG_INITIALIZE_REQUEST.value -> {
                    service?.model?.start()
                }
                else -> {
                    // Codes it does not recognise go to the base Handler, whose default handling
                    // does nothing.
                    super.handleMessage(msg)
                }
            }
        }
    }

    /**
     * onBind returns this Messenger's binder, so every client message arrives in IncomingHandler.
     */
    private val messenger = Messenger(IncomingHandler(this))

    private var clientMessenger: Messenger? = null

    var model: ProcessIpcModel? = null
        private set

    private fun releaseModel() {
        model?.stop()
        model = null
        clientMessenger = null
        ProcessBridge.release()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        model = ProcessIpcModel().also {
            it.addListener(this@ProcessIpcService)
        }
        ProcessBridge.attach(applicationContext)
        return messenger.binder
    }

    override fun onRebind(intent: Intent) {
        model = ProcessIpcModel().also {
            it.addListener(this@ProcessIpcService)
        }
        ProcessBridge.attach(applicationContext)
    }

    override fun onUnbind(intent: Intent): Boolean {
        releaseModel()
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again, which is why onRebind repeats the setup.
        return true
    }

    override fun onDestroy() {
        releaseModel()
        super.onDestroy()
    }

    override fun onForegroundStatusChanged(inForeground: Boolean) {
        sendMessageToClient(
            MessageType.MSG_FOREGROUND_STATUS_RESPONSE,
            if (inForeground) 1 else 0, null
        )
    }

    fun sendMessageToClient(
        msgType: MessageType,
        argInt: Int,
        bundle: Bundle?
    ) {

        Logger.debug(
            tag = "ProcessIpcService",
            message = "sendMessageToClient: " +
                    "sending msgType = $msgType, argInt = $argInt, bundle = $bundle"
        )
        try {
            val msg = Message.obtain(null, msgType.value, argInt, 0)
            bundle?.let { msg.data = it }
            // Until a client has sent its Messenger, the message is built and then silently
            // dropped.
            clientMessenger?.send(msg)

        } catch (e: RemoteException) {
            Logger.error(
                tag = "ProcessIpcService",
                message = "sendMessageToClient: RemoteException while sending message to view: ${Exceptions.describe(e)}"
            )
            // A failed send is treated as a lost client: the model is stopped, the client is
            // forgotten and the bridge is released.
            releaseModel()
            e.printStackTrace()
        }
    }

    fun setClientMessenger(messenger: Messenger?) {
        this.clientMessenger = messenger
    }
}
