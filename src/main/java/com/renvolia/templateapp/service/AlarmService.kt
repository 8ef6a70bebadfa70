/*
 * Plays the current station when an alarm fires, after first making sure the app has started. The
 * fired alarm is looked up in AlarmScheduler, and a startup callback is attached to the bootstrap
 * components. Once startup reports the app initialised, the alarm's snooze minutes decide whether
 * the station plays at once or after a coroutine ticker waits. After playing, or after a failed
 * startup, the service stops itself, and onDestroy cancels any pending wait.
 */
package com.renvolia.templateapp.service

import alarm.AlarmScheduler
import alarm.AlarmService as BaseAlarmService
import app.bootstrap.AppBootstrap
import com.renvolia.templateapp.core.AppCore
import app.core.AppCore as AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import app.util.log.logInfo
import app.util.log.logWarn
import app.media2.MediaService
import app.media2.Player
import app.startup.StartupHelper.StartupCallback

class AlarmService : BaseAlarmService() {

    private var snoozeTicker: ReceiveChannel<Unit>? = null
    private var snoozeJob: Job? = null

    /**
     * Cancels the waiting coroutine and its ticker so that a destroyed service does not play the
     * station later.
     */
    override fun onDestroy() {
        snoozeJob?.cancel()
        snoozeTicker?.cancel()
        super.onDestroy()
    }

    override fun onAlarmFired(alarm: Int?) {
        AlarmScheduler.alarms[alarm]?.let {
            AppBootstrap.components?.let { components ->
                components.attachCallback(object : StartupCallback {
                    override fun onResult(status: StartupCallback.InitStatus) {
                        when (status) {
                            StartupCallback.InitStatus.ALREADY_INITIALISED -> {
                                logInfo(
                                    this,
                                    "The app was already initialised starting alarm service"
                                )
                                AppCore.currentStation?.let { station ->
                                    scheduleAlarm(it.snoozeMin, station)
                                }

                            }
                            StartupCallback.InitStatus.STATUS_INITIALISED -> {
                                logInfo(
                                    this,
                                    "App initialisation successful starting alarm service"
                                )
                                AppCore.currentStation?.let { station ->
                                    scheduleAlarm(it.snoozeMin, station)
                                }
                            }
                            else -> {
                                // Any status other than the two initialised ones stops the service
                                // without playing.
                                logWarn(
                                    this,
                                    "There was a problem initialising the app"
                                )
                                stopSelf()
                            }
                        }
                    }
                }, AppConfig, Player)
            }
        }
    }

    private fun scheduleAlarm(snoozeTime: Int, station: MediaService) {
        if (snoozeTime > 0) {
            // One minute in milliseconds, so a snoozeMin of 5 gives a tick period of 300000 ms.
            val minutes = 60 * 1000L
            val ticker = ticker(delayMillis = minutes * snoozeTime, initialDelayMillis = 0)
            snoozeTicker = ticker
            snoozeJob = CoroutineScope(Dispatchers.Main).launch {
                val iterator = ticker.iterator()
                // The first tick comes at once and is taken by next(). receive() then waits one
                // full period before playing, and cancelling the ticker ends the loop.
                while (iterator.hasNext()) {
                    iterator.next()
                    ticker.receive()
                    station.play()
                    ticker.cancel()
                    stopSelf()
                }
            }
        } else {
            station.play()
            stopSelf()
        }

    }
}
