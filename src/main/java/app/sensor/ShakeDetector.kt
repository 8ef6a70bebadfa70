/*
 * Turns accelerometer-style sensor events into shake counts that go to registered listeners. Each
 * event's x, y and z are divided by standard gravity and combined into one magnitude in g. A
 * magnitude above threshold counts as a shake unless it comes within minIntervalMs of the last
 * counted one. The count restarts after resetIntervalMs without a shake.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * threshold is in multiples of g. A reading of (20, 15, 10) m/s² has magnitude sqrt(725), about
 * 26.93 m/s², which is about 2.75 g, just above the 2.7 default.
 */
@Suppress("MemberVisibilityCanBePrivate")
class ShakeDetector(private val threshold: Float = 2.7f, private val minIntervalMs: Long = 250, private val resetIntervalMs: Long = 700) : SensorEventListener {

    interface ShakeListener {
        fun onShake(count: Int)
    }

    private var lastShakeTime: Long = 0L
    private var shakeCount = 0

    private var listeners: MutableList<ShakeListener> = mutableListOf()

    companion object

    fun addListener(listener: ShakeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    private fun notifyShake(count: Int) {
        for (listener in listeners) {
            listener.onShake(count)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event or values array reads as zeros, which gives gForce 0, so with a positive
        // threshold it never counts.
        val x: Float = event?.values?.get(0) ?: 0f
        val y: Float = event?.values?.get(1) ?: 0f
        val z: Float = event?.values?.get(2) ?: 0f

        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH

        // gForce will be close to 1 when there is no movement.
        val gForce = sqrt((gX * gX + gY * gY + gZ * gZ).toDouble())

        if (gForce > threshold) {
            // With the defaults, shakes at 0, 300 and 900 ms count 1, 2 and 3. A shake 100 ms
            // after the last is dropped without moving lastShakeTime. A shake 800 ms after the
            // last restarts the count at 1.
            val now = System.currentTimeMillis()
            // ignore shake events closer than minIntervalMs to each other
            if (lastShakeTime + minIntervalMs > now) return
            // reset the shake count after resetIntervalMs of no shakes
            if (lastShakeTime + resetIntervalMs < now) shakeCount = 0
            lastShakeTime = now
            shakeCount++

            notifyShake(shakeCount)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
