package alarm3

/**
 * Defines an alarm event.
 *
 */
interface Alarm {

  /**
   * Alarm ID
   *
   * @return the identifier
   */
  val id: Int

  /**
   * Get alarm enabled state
   *
   * @return is enabled
   */
  var isEnabled: Boolean

  /**
   * Get alarm hour
   *
   * @return hour
   */
  var hour: Int

  /**
   * Get alarm minutes
   *
   * @return minutes
   */
  var minute: Int

  /**
   * Get the repeat days of the week
   *
   * @return array of repeat days
   */
  fun repeatDays(): BooleanArray

  /**
   * Get the snooze duration
   *
   * @return snooze minutes
   */
  var snoozeMin: Int

  /**
   * Set alarm enabled state when it is stored
   *
   * @param enabled is enabled
   */
  fun setAlarmIsEnabled(enabled: Boolean)

  /**
   * Set the time the alarm was scheduled for, or -1 when it could not be
   *
   * @param time epoch milliseconds
   */
  fun setTimeUTC(time: Long)
}
