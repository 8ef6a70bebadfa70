package app.datetime

import java.util.concurrent.TimeUnit

/**
 * Creates a FromUnit object for minutes
 * @param amount The amount of minutes
 * @return The FromUnit
 */
fun minutes(amount: Long) = FromUnit(amount, TimeUnit.MINUTES)

/**
 * Creates a FromUnit object for seconds
 * @param amount The amount of seconds
 * @return The FromUnit
 */
fun seconds(amount: Long) = FromUnit(amount, TimeUnit.SECONDS)

/**
 * Converts the duration to ms
 * @return Duration milliseconds
 */
fun FromUnit.toMillis() = unit.toMillis(duration)
