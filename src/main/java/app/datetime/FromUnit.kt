package app.datetime

import java.util.concurrent.TimeUnit

/**
 * A duration expressed as an amount of a time unit
 */
data class FromUnit(val duration: Long, val unit: TimeUnit)
